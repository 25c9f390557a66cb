/*
 * Serves as one adapter type for many roles: a time-sorted subtitle cue store, a font provider
 * query client, an MP4 WebVTT parser, an XML manifest parser, OSS upload callbacks, a WebView
 * provider factory wrapper, a window layout listener registrar and a big-endian byte reader. Each
 * constructor sets kind and target together. Apart from reset, the methods ignore kind and depend
 * only on target's runtime type. The cue-store methods share one ArrayList of TimedCues that
 * addCues keeps sorted by start time and that the lookup methods scan in order. The upload
 * callbacks change the status and report objects of the uploader held in target.
 */
package android.support.v4.media.session;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import assertions.Checks;

import boundary.BoundaryProxies;

import client.UploadClient;

import collect.ArrayFixedList;
import collect.FixedList;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;

import cue.CueBuilder;
import cue.TextCue;

import cues.CueStore;

import datasource.SourceInputStream;

import fonts.StyleReader;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;

import layout.ConsumerInvocationHandler;
import layout.ListenerSubscription;

import lists.ListUtils;

import loading.StreamParser;

import manifest.ManifestElementParser;

import media.AudioApi29;
import media.AudioApi32;
import media.AudioSettings;
import media.ParserFailure;
import media.SubtitleDecoding;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;
import org.chromium.support_lib_boundary.ServiceWorkerClientBoundaryInterface;
import org.chromium.support_lib_boundary.ServiceWorkerControllerBoundaryInterface;
import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.TracingControllerBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import output.OutputTarget;

import parsing.ParseOptions;

import provider.QueryClient;

import worker.TaskRunner;

import serviceworker.InterceptClient;

import source.InputSource;

import stats.ProgressReport;

import uploadstate.UploadState;

import text.CueParser;
import text.SubtitleData;
import text.TimedCues;

import app.track.DeviceInfo;
import app.track.TrackLogger;
import app.track.TrackerRegistry;

import typeface.FontEntry;

import ossupload.PartUploader;
import ossupload.SimpleUploader;

import util.ByteCursor;
import util.ResultConsumer;

import webvtt.CueInfoBuilder;
import webvtt.WebvttCues;

import widget.PositionCallback;
import widget.Resettable;

/**
 * Holds one of several unrelated roles: kind selects the role at construction and target holds that
 * role's state. Each method casts target to the type its role needs, so calling it on an instance
 * of another kind throws ClassCastException.
 */
public class RoleAdapter implements PositionCallback, Resettable, QueryClient, CueStore, StyleReader, StreamParser, CueParser, ServiceWorkerClientBoundaryInterface, app.webview.WebViewProviderFactory, OSSCompletedCallback, OSSProgressCallback, com.aliyun.utils.RequestListener {
    /**
     * Both fields are public and mutable, so reassigning either after construction changes which
     * methods work.
     */
    public int kind;
    public Object target;

    public RoleAdapter() {
        // Kind 10 holds an AtomicInteger counter that starts at 0.
        kind = 10;
        target = new AtomicInteger(0);
    }

    /**
     * Kind 18 gets an XML pull parser factory, 19 a sorted cue list, 21 a byte cursor, and every
     * other kind a SparseArray. The second argument is not read.
     */
    public RoleAdapter(int kind, int ignored) {
        // Kind 19 yields the ArrayList the cue-store methods use, and kind 21 the cursor that
        // parse(byte[], ...) reuses on every call. Kind 17 is one of the SparseArray kinds, and
        // reset clears it.
        this.kind = kind;
        if (kind != 18) {
            if (kind != 19) {
                if (kind != 21) {
                    target = new SparseArray<>();
                    return;
                }
                target = new ByteCursor();
                return;
            }
            target = new ArrayList<>();
            return;
        }
        try {
            target = XmlPullParserFactory.newInstance();
            return;
        } catch (XmlPullParserException e) {
            // Failing to create the factory cannot be recovered here, so it is rethrown unchecked
            // with the cause kept.
            throw new RuntimeException("Couldn't create XmlPullParserFactory instance", e);
        }
    }

    /**
     * Stores target as given. The caller must pair kind with a target of the type that role's
     * methods cast to.
     */
    public RoleAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The unstable client can be null when no provider matches the URI, and close and f both check
     * for that.
     */
    public RoleAdapter(Context context, Uri uri) {
        // Kind 7 is the font provider query role. The client acquired here stays held until close
        // releases it.
        kind = 7;
        target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    public RoleAdapter(AudioSettings settings) {
        // Kind 14 holds the built AudioAttributes.
        kind = 14;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(settings.contentType).setFlags(settings.flags)
                .setUsage(settings.usage);
        int sdkVersion = DeviceInfo.sdkVersion;
        // The capture policy and spatialization builder calls exist only from API 29 and 32, so
        // older devices build without them.
        if (sdkVersion >= Build.VERSION_CODES.Q) {
            AudioApi29.setAllowedCapturePolicy(builder, settings.capturePolicy);
        }
        if (sdkVersion >= Build.VERSION_CODES.S_V2) {
            AudioApi32.setSpatializationBehavior(builder, settings.spatialization);
        }
        // AudioAttributes is immutable, so later changes to settings do not reach target.
        target = builder.build();
    }

    /**
     * The int argument only tells this overload apart and is never read.
     */
    public RoleAdapter(AudioSettings settings, int ignored) {
        this(settings);
    }

    /**
     * Kind 26 keeps the loader through which consumerClass, and so addWindowLayoutListener, finds
     * Consumer.
     */
    public RoleAdapter(ClassLoader loader) {
        kind = 26;
        target = loader;
    }

    public RoleAdapter(ByteBuffer buffer) {
        // Kind 13 reads from this buffer in place, so reads here and elsewhere share its position.
        kind = 13;
        target = buffer;
        // Big-endian so that getInt in readUnsignedInt reads multi-byte fields in network order.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Kinds 15 and 16 store their source or target unchanged through the general constructor.
     */
    public RoleAdapter(InputSource source) {
        this(15, source);
    }

    public RoleAdapter(OutputTarget target) {
        this(16, target);
    }

    public RoleAdapter(boolean initial) {
        // Kind 11 holds an AtomicBoolean flag seeded with initial.
        kind = 11;
        target = new AtomicBoolean(initial);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any checked exception passes through
        // unwrapped. The return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Inserts cues keeping target sorted by start time, after any entries with an equal start.
     * Returns whether the new entry is what cuesAt(time) would show at time: it must have started
     * and not yet ended, an unset end never ends, and no later-starting entry may already have
     * begun. Example: with starts [0, 5], inserting start 2 with an unset end at time 6 returns
     * false, because the entry at 5 has begun.
     */
    @Override
    public final boolean addCues(TimedCues cues, long time) {
        // Example: with starts [0, 4], adding start 4 with end 10 at time 7 lands after the
        // existing 4, giving [0, 4, 4], and returns true.
        long startTime = cues.startTime;
        // A start equal to the unset sentinel is rejected; only end times may be unset.
        Checks.check(startTime != -9223372036854775807L);
        boolean current;
        // A cue is current only if it has started by time and its end is unset or still ahead. The
        // end is exclusive.
        if (startTime <= time) {
            long endTime = cues.endTime;
            if (endTime == -9223372036854775807L || time < endTime) {
                current = true;
            } else {
                current = false;
            }
        } else {
            current = false;
        }
        // Scanning from the end keeps insertion short when cues arrive in increasing start order.
        for (int index = ((ArrayList) target).size() - 1; index >= 0; index--) {
            if (startTime >= ((TimedCues) ((ArrayList) target).get(index)).startTime) {
                ((ArrayList) target).add(index + 1, cues);
                return current;
            }
            // Entries passed in this scan start later than the new one. If any of them has begun
            // by time, it hides the new entry from cuesAt.
            if (((TimedCues) ((ArrayList) target).get(index)).startTime <= time) {
                current = false;
            }
        }
        ((ArrayList) target).add(0, cues);
        return current;
    }

    @Override
    public final void clear() {
        ((ArrayList) target).clear();
    }

    @Override
    public final void discardUpTo(long time) {
        // Example: starts [0, 2, 9] and time 2 give index 2, leaving only the entry at 9.
        int index = firstIndexAfter(time);
        // Drops every entry starting at or before time, including the one cuesAt(time) would
        // currently return.
        if (index > 0) {
            ((ArrayList) target).subList(0, index).clear();
        }
    }

    /**
     * Only the latest entry starting at or before time is shown, and an earlier entry that is
     * still running is not merged in. The result is empty when nothing has started yet or when
     * that entry's end has passed.
     */
    @Override
    public final FixedList cuesAt(long time) {
        int index = firstIndexAfter(time);
        // An index of 0 means no entry has started by time.
        if (index == 0) {
            return ArrayFixedList.EMPTY;
        }
        ArrayList list = (ArrayList) target;
        // The entry just before the first later start is the latest one started at or before time.
        index--;
        TimedCues cues = (TimedCues) list.get(index);
        long endTime = cues.endTime;
        FixedList result;
        // Example: an entry [2, 4) queried at 4 gives an empty result because the end is
        // exclusive, while at 3 it gives its cues.
        if (endTime != -9223372036854775807L && time >= endTime) {
            result = ArrayFixedList.EMPTY;
        } else {
            result = cues.cues;
        }
        return result;
    }

    /**
     * Returns the next time after time at which the displayed cues change, or Long.MIN_VALUE when
     * none will.
     */
    @Override
    public final long nextChangeTime(long time) {
        // An empty store has no future change. Long.MIN_VALUE marks that, not the unset sentinel.
        if (((ArrayList) target).isEmpty()) {
            return Long.MIN_VALUE;
        }
        // Before the first start, that start is the next change.
        if (time < ((TimedCues) ((ArrayList) target).get(0)).startTime) {
            return ((TimedCues) ((ArrayList) target).get(0)).startTime;
        }
        // The scan looks for the first entry starting after time. The check against the entry
        // before it then decides whether its end comes sooner.
        for (int index = 1; index < ((ArrayList) target).size(); index++) {
            TimedCues cues = (TimedCues) ((ArrayList) target).get(index);
            if (time < cues.startTime) {
                long previousEnd = ((TimedCues) ((ArrayList) target).get(index - 1)).endTime;
                long startTime = cues.startTime;
                // The previous entry's end counts only if it falls strictly between time and the
                // next start. Example: with previous [0, 3), next start 5 and time 1, the result
                // is 3; an end of 7 gives 5.
                return (previousEnd == -9223372036854775807L || previousEnd <= time || previousEnd >= startTime) ? startTime : previousEnd;
            }
        }
        // Because target is sorted, the last element is the one that starts latest.
        long lastEnd = ((TimedCues) ListUtils.last((ArrayList) target)).endTime;
        // After the last start, only a set end still ahead of time counts as a change.
        return (lastEnd != -9223372036854775807L && time < lastEnd) ? lastEnd : Long.MIN_VALUE;
    }

    /**
     * Returns the latest time at or before time at which the displayed cues changed. Returns the
     * unset sentinel when target is empty or time precedes the first start.
     */
    @Override
    public final long lastChangeTime(long time) {
        // The scan stops at the first entry starting at or after time. An exact start match is
        // itself the last change.
        if (!((ArrayList) target).isEmpty() && time >= ((TimedCues) ((ArrayList) target).get(0)).startTime) {
            for (int index = 1; index < ((ArrayList) target).size(); index++) {
                long startTime = ((TimedCues) ((ArrayList) target).get(index)).startTime;
                if (time == startTime) {
                    return startTime;
                }
                if (time < startTime) {
                    TimedCues previous = (TimedCues) ((ArrayList) target).get(index - 1);
                    long endTime = previous.endTime;
                    // Example: with previous [2, 4), next start 6 and time 5, the result is 4
                    // because the previous entry has ended; time 3 gives 2.
                    return (endTime == -9223372036854775807L || endTime > time) ? previous.startTime : endTime;
                }
            }
            // Here time is at or past every start. Example: a last entry [8, 12) gives 12 at time
            // 15 and 8 at time 10.
            TimedCues last = (TimedCues) ListUtils.last((ArrayList) target);
            long endTime = last.endTime;
            return (endTime == -9223372036854775807L || time < endTime) ? last.startTime : endTime;
        }
        return -9223372036854775807L;
    }

    /**
     * This linear scan relies on target being sorted. It returns the index of the first entry
     * starting after time, or the size when none does.
     */
    public final int firstIndexAfter(long time) {
        // Example: starts [0, 5, 5, 9] and time 5 give 3, so entries starting exactly at time
        // count as started.
        for (int index = 0; index < ((ArrayList) target).size(); index++) {
            if (time < ((TimedCues) ((ArrayList) target).get(index)).startTime) {
                return index;
            }
        }
        return ((ArrayList) target).size();
    }

    @Override
    public final void close() {
        ContentProviderClient contentProviderClient = (ContentProviderClient) target;
        // When no provider matched the URI, the client is null and close does nothing, so close
        // can be called in either case.
        if (contentProviderClient != null) {
            contentProviderClient.release();
        }
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient contentProviderClient = (ContentProviderClient) target;
        // With no client, query returns null, so callers must handle a null Cursor.
        if (contentProviderClient == null) {
            return null;
        }
        try {
            // The fixed selection has one placeholder, filled from selectionArgs.
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // A remote failure is logged and returned as null, the same as having no client.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    /**
     * Both d and i are empty, so calls to them have no effect.
     */
    @Override
    public void d(int value) {
    }

    @Override
    public void i(int value) {
    }

    @Override
    public final void onFail(int code, String message, String detail) {
        // The failure is forwarded only when an outer listener is set; otherwise it is dropped.
        if (((com.aliyun.utils.RequestListenerHolder) this.target).outerListener != null) {
            ((com.aliyun.utils.RequestListenerHolder) this.target).outerListener.onFail(code, message, detail);
        }
    }

    @Override
    public final int h() {
        return 2;
    }

    /**
     * Parses MP4-boxed WebVTT from data[offset, offset + length) into one TimedCues with both
     * times unset, leaving timing to the caller. Example: offset 4 and length 20 set the limit to
     * 24 and start reading at 4.
     */
    @Override
    public final void parse(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output) {
        ((ByteCursor) target).reset(length + offset, data);
        ((ByteCursor) target).setPosition(offset);
        // All cues from the byte range go into this one list, which is emitted once after the
        // whole range is read.
        ArrayList list = new ArrayList<>();
        while (true) {
            ByteCursor cursor = (ByteCursor) target;
            int limit = cursor.limit;
            int position = cursor.position;
            // The loop ends once position reaches the limit set from offset + length.
            if (limit - position <= 0) {
                break;
            }
            // Each box starts with a 4-byte size that includes the 8-byte header, followed by a
            // 4-byte type. Fewer than 8 remaining bytes fail the check.
            Checks.checkWithMessage("Incomplete Mp4Webvtt Top Level box header found.", limit - position >= 8);
            int boxSize = ((ByteCursor) target).readInt();
            // "vttc" box
            if (((ByteCursor) target).readInt() == 1987343459) {
                ByteCursor boxCursor = (ByteCursor) target;
                // The size counts the header that was just read.
                boxSize -= 8;
                CharSequence text = null;
                CueBuilder builder = null;
                // The cue's child boxes are walked the same way, and each child size includes its
                // own 8-byte header.
                while (boxSize > 0) {
                    Checks.checkWithMessage("Incomplete vtt cue box header found.", boxSize >= 8);
                    int childSize = boxCursor.readInt();
                    int childType = boxCursor.readInt();
                    boxSize -= 8;
                    // Example: a child size of 20 leaves a 12-byte payload, so boxSize drops by 8
                    // and then by 12.
                    int payloadSize = childSize - 8;
                    byte[] bytes = boxCursor.data;
                    int start = boxCursor.position;
                    // Every child payload is decoded as UTF-8 before its type is checked, and its
                    // bytes are skipped whatever the type.
                    String payload = new String(bytes, start, payloadSize, StandardCharsets.UTF_8);
                    boxCursor.skip(payloadSize);
                    boxSize -= payloadSize;
                    // "sttg" box
                    if (childType == 1937011815) {
                        // The settings string fills a fresh CueInfoBuilder, whose builder then
                        // receives the text once all children have been read.
                        CueInfoBuilder infoBuilder = new CueInfoBuilder();
                        WebvttCues.parseSettings(payload, infoBuilder);
                        builder = infoBuilder.toBuilder();
                        // Settings may come before or after the payload, because the text is
                        // attached only after all children are read.
                        continue;
                    }
                    // "payl" box
                    if (childType == 1885436268) {
                        // The payload is trimmed before WebvttCues.parseText turns it into a
                        // CharSequence. A later payload box replaces an earlier one.
                        text = WebvttCues.parseText(null, payload.trim(), Collections.emptyList());
                    }
                }
                // A cue box without a payload still yields a cue, with empty text.
                if (text == null) {
                    text = "";
                }
                TextCue cue;
                // With settings present, the text goes into their builder. Otherwise a fresh
                // CueInfoBuilder with default values wraps the text.
                if (builder != null) {
                    builder.text = text;
                    cue = builder.build();
                } else {
                    CueInfoBuilder infoBuilder = new CueInfoBuilder();
                    infoBuilder.text = text;
                    cue = infoBuilder.toBuilder().build();
                }
                list.add(cue);
                continue;
            }
            // Any other top-level box is skipped by its size minus the header.
            ByteCursor skipCursor = (ByteCursor) target;
            boxSize -= 8;
            skipCursor.skip(boxSize);
        }
        output.accept(new TimedCues(list, -9223372036854775807L, -9223372036854775807L));
    }

    /**
     * Neither weight nor isItalic reads target. The font argument must be a FontEntry.
     */
    @Override
    public final int weight(Object font) {
        return ((FontEntry) font).weight;
    }

    @Override
    public final boolean isItalic(Object font) {
        return ((FontEntry) font).italic;
    }

    /**
     * Here target must be a SimpleUploader.
     */
    @Override
    public final void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        // Client errors are checked first. When both exceptions are null, nothing happens.
        if (clientException != null) {
            // This exact cancellation message marks a pause or cancel rather than an error. A
            // status already CANCELED is kept, anything else becomes PAUSED, and nothing is
            // reported.
            if (clientException.getMessage().equals("multipart cancel\n[ErrorMessage]: multipart cancel\n[ErrorMessage]: com.alibaba.sdk.android.oss.ClientException: multipart cancel\n[ErrorMessage]: multipart cancel")) {
                if (((SimpleUploader) this.target).fileInfo.getStatus() != UploadState.CANCELED) {
                    ((SimpleUploader) this.target).fileInfo.setStatus(UploadState.PAUSED);
                }
            } else {
                // A genuine client error marks the file failed, notifies the upload client, then
                // records and reports the failure.
                OSSLog.logDebug("[OSSUploader] - onFailure..." + clientException.getMessage());
                ((SimpleUploader) this.target).fileInfo.setStatus(UploadState.FAIlURE);
                ((SimpleUploader) this.target).uploadClient.onFailed("ClientException", clientException.toString());
                SimpleUploader.recordFailure((SimpleUploader) this.target, "ClientException", clientException.toString());
                SimpleUploader.reportFailure((SimpleUploader) this.target, "ClientException", clientException.toString());
            }
        } else if (serviceException != null) {
            // A 403 while a security token is configured is handled as an expired token instead of
            // a failure. The error is reported and recorded either way.
            if (serviceException.getStatusCode() == 403 && !android.text.TextUtils.isEmpty(((SimpleUploader) this.target).config.getSecrityToken())) {
                ((SimpleUploader) this.target).uploadClient.onTokenExpired();
            } else {
                OSSLog.logDebug("[OSSUploader] - onFailure..." + serviceException.getErrorCode() + serviceException.getMessage());
                ((SimpleUploader) this.target).uploadClient.onFailed(serviceException.getErrorCode(), serviceException.getMessage());
            }
            SimpleUploader.reportFailure((SimpleUploader) this.target, serviceException.getErrorCode(), serviceException.toString());
            SimpleUploader.recordFailure((SimpleUploader) this.target, serviceException.getErrorCode(), serviceException.toString());
        }
    }

    /**
     * Unlike the other OSS callbacks in this class, this one expects a PartUploader target, so one
     * instance cannot serve all three.
     */
    @Override
    public final void onProgress(Object request, long currentSize, long totalSize) {
        // Logs an integer percentage. Example: 300 of 1200 bytes logs 25.
        OSSLog.logDebug("[OSSUploader] - onProgress..." + ((currentSize * 100) / totalSize));
        // The listener receives the upload client's current file along with the raw byte counts.
        UploadClient uploadClient = ((PartUploader) this.target).uploadClient;
        VODUploadCallback uploadCallback = uploadClient.callback;
        if (uploadCallback != null) {
            uploadCallback.onUploadProgress(uploadClient.currentFile, currentSize, totalSize);
        }
        // The report's fields are updated only when the uploader has a report.
        if (((PartUploader) this.target).report != null) {
            // The timestamp is the current time in milliseconds, kept as a string.
            String now = String.valueOf(System.currentTimeMillis());
            ProgressReport report = ((PartUploader) this.target).report;
            report.timestamp = now;
            report.refresh();
            ((PartUploader) this.target).report.progress = ((float) currentSize) * 1.0f;
            // progress is stored as a fraction of 1, not as a percentage.
            float total = totalSize;
            ((PartUploader) this.target).report.progress /= total;
            // Only a resumable request supplies an upload id and a part index for the report.
            if (request instanceof ResumableUploadRequest) {
                ResumableUploadRequest resumableUploadRequest = (ResumableUploadRequest) request;
                ((PartUploader) this.target).report.uploadId = resumableUploadRequest.getUploadId();
                PartUploader uploader = (PartUploader) this.target;
                // The part index is bytes sent divided by the configured part size, using 1048576
                // when that size is 0. Example: 3,500,000 bytes gives part 3.
                uploader.report.partIndex = (int) (currentSize / (uploader.config.getPartSize() == 0L ? 1048576L : ((PartUploader) this.target).config.getPartSize()));
            }
            // Progress is pushed only for a nonzero file type.
            if (((PartUploader) this.target).fileInfo.getFileType() != 0) {
                final PartUploader uploader = (PartUploader) this.target;
                ProgressReport progressReport = uploader.report;
                String accessKeySecret = uploader.config.getAccessKeySecret();
                Log.d("a", "pushUploadProgress");
                progressReport.refresh();
                // When called on the main thread the push runs on another thread; other threads
                // push directly.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    // A new single-thread executor is created for each push and shut down right
                    // after submit. The submitted task still runs, because shutdown only refuses
                    // new tasks.
                    ExecutorService pushExecutor = Executors.newSingleThreadExecutor();
                    pushExecutor.submit(new android.support.v4.media.TaskRunnable(progressReport, accessKeySecret, 12));
                    pushExecutor.shutdown();
                } else {
                    // Off the main thread, the push runs on the calling thread before onProgress
                    // returns.
                    progressReport.push(accessKeySecret);
                }
            }
        }
    }

    @Override
    public final void onSuccess(OSSRequest request, OSSResult result) {
        // The result must be a PutObjectResult. Its ETag and request id are logged once the
        // success handling finishes.
        PutObjectResult putObjectResult = (PutObjectResult) result;
        ((SimpleUploader) this.target).fileInfo.setStatus(UploadState.SUCCESS);
        ((SimpleUploader) this.target).uploadClient.onSucceeded();
        SimpleUploader uploader = (SimpleUploader) this.target;
        // The tracker is looked up by the UploadClient class name on every success.
        TrackLogger tracker = TrackerRegistry.getTracker(UploadClient.class.getName());
        // The tracker event is posted only when both a tracker and its main queue exist.
        if (tracker != null) {
            TaskRunner mainQueue = tracker.mainQueue;
            if (mainQueue != null) {
                mainQueue.post(new android.support.v4.media.TaskRunnable(uploader, tracker, 7));
            }
        }
        OSSLog.logDebug("PutObject", "UploadSuccess");
        OSSLog.logDebug("ETag", putObjectResult.getETag());
        OSSLog.logDebug("RequestId", putObjectResult.getRequestId());
    }

    @Override
    public final SubtitleData decode(int offset, int length, byte[] data) {
        // The byte range is passed to SubtitleDecoding together with this instance.
        return SubtitleDecoding.decode(this, data, offset, length);
    }

    @Override
    public final void onSuccess(Object result, String message) {
        // Forwarded like onFail: the outer listener is checked at call time and skipped when
        // unset.
        if (((com.aliyun.utils.RequestListenerHolder) this.target).outerListener != null) {
            ((com.aliyun.utils.RequestListenerHolder) this.target).outerListener.onSuccess(result, message);
        }
    }

    /**
     * Registers a window layout listener by reflection. The dynamic proxy implements the Consumer
     * class loaded through target, so it matches the parameter type of the target's methods. The
     * returned subscription holds the remove method and that same proxy. Any failure, including
     * reflective ones, is rethrown without wrapping.
     */
    public final ListenerSubscription addWindowLayoutListener(Object obj, KClass type, Activity activity, Function1 callback) {
        try {
            Intrinsics.checkNotNullParameter(obj, "obj");
            Intrinsics.checkNotNullParameter(activity, "activity");
            // The handler receives type and callback, and every Consumer call on the proxy goes
            // through it.
            ConsumerInvocationHandler handler = new ConsumerInvocationHandler(type, callback);
            Object consumer = Proxy.newProxyInstance((ClassLoader) this.target, new Class[]{consumerClass()}, handler);
            Intrinsics.checkNotNullExpressionValue(consumer, "newProxyInstance(loader,\u2026onsumerClass()), handler)");
            // The remove method is looked up only after registration succeeds.
            obj.getClass().getMethod("addWindowLayoutInfoListener", Activity.class, consumerClass()).invoke(obj, activity, consumer);
            Method method = obj.getClass().getMethod("removeWindowLayoutInfoListener", consumerClass());
            // The subscription keeps the same proxy instance that was registered, so removal
            // passes that exact object.
            return new ListenerSubscription(method, obj, consumer);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The factory getters wrap the raw objects from the factory in the typed boundary interfaces
     * via BoundaryProxies.castTo.
     */
    @Override
    public final ServiceWorkerControllerBoundaryInterface getServiceWorkerController() {
        return (ServiceWorkerControllerBoundaryInterface) BoundaryProxies.castTo(ServiceWorkerControllerBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getServiceWorkerController());
    }

    @Override
    public final TracingControllerBoundaryInterface getTracingController() {
        return (TracingControllerBoundaryInterface) BoundaryProxies.castTo(TracingControllerBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getTracingController());
    }

    @Override
    public final WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
        return (WebkitToCompatConverterBoundaryInterface) BoundaryProxies.castTo(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getWebkitToCompatConverter());
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebResourceRequest webResourceRequest) {
        // In this role, target is an InterceptClient rather than the factory, so this instance
        // cannot also serve the factory getters.
        return ((InterceptClient) this.target).shouldInterceptRequest(webResourceRequest);
    }

    @Override
    public final Object parse(Uri uri, SourceInputStream input) throws IOException {
        try {
            // Each call makes a new parser from the shared factory held in target.
            XmlPullParser parser = ((XmlPullParserFactory) this.target).newPullParser();
            // A null encoding lets the parser detect it from the stream.
            parser.setInput(input, null);
            // The manifest parser receives the source URI as a string and reads from the prepared
            // pull parser.
            return new ManifestElementParser(uri.toString()).parse(parser);
        } catch (XmlPullParserException e) {
            // Malformed XML surfaces as a manifest parser failure.
            throw ParserFailure.malformedManifest(null, e);
        }
    }

    /**
     * As a service worker client this object advertises only request interception;
     * getSupportedFeatures2 returns the factory's own list.
     */
    @Override
    public final String[] getSupportedFeatures() {
        return new String[]{"SERVICE_WORKER_SHOULD_INTERCEPT_REQUEST"};
    }

    @Override
    public final ProxyControllerBoundaryInterface getProxyController() {
        return (ProxyControllerBoundaryInterface) BoundaryProxies.castTo(ProxyControllerBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getProxyController());
    }

    @Override
    public final StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) BoundaryProxies.castTo(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).getStatics());
    }

    @Override
    public final String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.target).getSupportedFeatures();
    }

    @Override
    public final WebViewProviderBoundaryInterface createWebView(WebView webView) {
        // Each call asks the factory for a new provider for the given WebView.
        return (WebViewProviderBoundaryInterface) BoundaryProxies.castTo(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.target).createWebView(webView));
    }

    /**
     * Loads Consumer through target on every call, so the class is the one visible to that loader.
     */
    public final Class consumerClass() throws ClassNotFoundException {
        Class consumerClass = ((ClassLoader) this.target).loadClass("java.util.function.Consumer");
        Intrinsics.checkNotNullExpressionValue(consumerClass, "loader.loadClass(\"java.util.function.Consumer\")");
        return consumerClass;
    }

    /**
     * getInt reads relatively, so each call advances the buffer position by 4.
     */
    public final long readUnsignedInt() {
        // Reads an unsigned 32-bit value. Example: bytes FF FF FF FF give 4294967295 rather than
        // -1.
        return ((ByteBuffer) this.target).getInt() & 0xffffffffL;
    }

    @Override
    public final void reset() {
        // Only kind 17 has state to clear; its SparseArray comes from the two-int constructor.
        switch (kind) {
            case 17:
                ((SparseArray) this.target).clear();
                return;
            // Every other kind treats reset as a no-op.
            default:
                return;
        }
    }

    /**
     * A negative count moves the position backward. Buffer.position throws
     * IllegalArgumentException if the result falls outside [0, limit].
     */
    public final void skipBytes(int count) {
        // Calling position through Buffer avoids the covariant ByteBuffer.position(int) overload,
        // which older runtimes lack.
        ByteBuffer buffer = (ByteBuffer) this.target;
        ((Buffer) buffer).position(buffer.position() + count);
    }
}
