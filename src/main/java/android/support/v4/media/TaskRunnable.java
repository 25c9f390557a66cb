/*
 * Runs one of many unrelated deferred jobs, picked by the integer kind given at construction and
 * carried out on whatever thread or executor the runnable is handed to. The jobs include listener
 * dispatch for async results, a pack extraction loop, popup-menu opening, activity recreation
 * through reflection, single-request and multipart cloud uploads with tracking, a local HTTP
 * proxy's accept loop and per-socket handling, cast status diffing, API connection and sign-in
 * results, and intent relaying. Every constructor only stores target, payload and kind. run()
 * casts the two operands to the types the chosen kind expects, so a caller must pair each kind
 * with matching operand types or the cast throws ClassCastException. Kinds 14 and 13 work as a
 * pair: the accept loop of kind 14 wraps each accepted socket in a new kind-13 runnable.
 */
package android.support.v4.media;

import packs.ChunkTask;
import packs.ExtractionException;
import packs.ExtractorLoop;
import packs.FinishTask;
import packs.IntentRelay;
import packs.MergeTask;
import packs.MetadataTask;
import packs.PackService;
import packs.PackStateNotifier;
import packs.SessionCheck;
import packs.SessionStore;
import packs.SliceTask;
import packs.VerifyTask;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.support.v4.media.session.RoleAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.google.android.gms.internal.cast.CastItem;
import com.google.android.play.core.assetpacks.zzbn;

import packcore.LazyValue;
import packcore.PackLogger;
import packcore.ValueProvider;

import packtasks.ExtractionTask;

import castdevice.AppStatus;
import castdevice.CastCompare;
import castdevice.CastLog;
import castdevice.DeviceController;
import castdevice.DeviceStatus;

import castclient.AppMetadata;
import castclient.CastClient;
import castclient.ClientCallbacks;
import castclient.DeviceState;

import castevents.DeviceListener;

import castpayload.CastPayload;

import caststatus.StatusUpdate;

import apiconnect.ConnectionState;
import apimanager.ApiTask;
import apimanager.ClientHandler;
import apimanager.SignInHelper;
import apiresult.ConnectResult;
import apiclient.RemoteClient;

import accounts.AccountAccess;
import accounts.AccountAccessProxy;
import accounts.ResolveResponse;

import signin.SignInResult;

import tasks.AsyncResult;
import tasks.CompleteListener;
import tasks.FailureListener;
import tasks.ListenerCall;
import tasks.SuccessListener;

import checks.Require;

import menu.MenuCallback;
import menu.MenuModel;

import menuwidget.ActionMenuHelper;
import menuwidget.OverflowPopup;

import recreate.LifecycleWatcher;
import recreate.RecreateHelper;

import vodupload.VodUploader;

import app.track.TrackLogger;

import uploadstate.UploadState;

import ossupload.PartStep;
import ossupload.PartUploader;
import ossupload.SimpleUploader;
import ossupload.StsUploader;

import stats.ProgressReport;

import proxycache.ProxyCacheException;
import proxycache.ProxyRequest;
import proxycache.ProxyServer;

import proxyping.Pinger;

import textcodec.UrlCodec;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All three fields are final and set only in a constructor, so a runnable holds one fixed job that
 * run() carries out each time it is invoked.
 */
public final class TaskRunnable implements Runnable {
    // Selects which task run() performs; target and payload are its operands.
    public final int kind;
    public final Object target;
    public final Object payload;

    /**
     * Takes payload before target, unlike the other constructors; kind 14 relies on this order
     * when it builds a kind-13 runnable with the server as payload and the socket as target.
     */
    public TaskRunnable(Object payload, Object target, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * The fourth argument is ignored; it exists only so that this (target, payload) ordering has a
     * signature distinct from the (payload, target) constructor above.
     */
    public TaskRunnable(Object target, Object payload, int kind, int unused) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Typed overload that stores the controller as target and the cast payload as payload, exactly
     * as the untyped constructors do.
     */
    public TaskRunnable(DeviceController controller, CastPayload payload, int kind) {
        super();
        this.kind = kind;
        this.target = controller;
        this.payload = payload;
    }

    /**
     * Used by kind 25: the listener is read and called while holding the ListenerCall's lock, so
     * another thread that takes the same lock sees either the listener being called or already
     * changed, never a half-step. The result's error must be non-null here, because
     * Require.notNull rejects a missing one before the callback is reached.
     */
    private void notifyFailure() {
        ListenerCall call = (ListenerCall) payload;
        synchronized (call.lock) {
            FailureListener listener = (FailureListener) ((ListenerCall) payload).listener;
            if (listener != null) {
                Exception error = ((AsyncResult) target).getError();
                Require.notNull(error);
                listener.onFailed(error);
            }
        }
    }

    /**
     * Used by kind 26: same locking as notifyFailure, but passes the result's value as is; a null
     * listener means the call is skipped silently.
     */
    private void notifySuccess() {
        ListenerCall call = (ListenerCall) payload;
        synchronized (call.lock) {
            SuccessListener listener = (SuccessListener) ((ListenerCall) payload).listener;
            if (listener != null) {
                listener.onSucceeded(((AsyncResult) target).getValue());
            }
        }
    }

    /**
     * Used by kind 27: after the session store's locked check returns true, drains the loop's task
     * source one task at a time and hands each task to the handler for its type. The looping flag
     * keeps at most one drain active per loop, and a failing task only marks its own session
     * failed without ending the drain.
     */
    private void runExtractorLoop() {
        PackService service = (PackService) target;
        Bundle bundle = (Bundle) payload;
        SessionStore store = service.sessionStore;
        // Dereferences the store before use, so a null sessionStore throws NullPointerException
        // here rather than inside runLocked.
        store.getClass();
        // The check runs inside the store's locked section and returns a Boolean; only true lets
        // the drain start, and false makes the whole call do nothing.
        if ((Boolean) store.runLocked(new SessionCheck(store, bundle, 1))) {
            ExtractorLoop loop = service.extractorLoop;
            ValueProvider notifierProvider = loop.notifierProvider;
            PackLogger log = ExtractorLoop.LOG;
            log.info("Run extractor loop", new Object[0]);
            AtomicBoolean looping = loop.looping;
            // Only the caller that flips looping from false to true drains; any concurrent caller
            // falls through to the warning below and returns without waiting.
            if (looping.compareAndSet(false, true)) {
                while (true) {
                    ExtractionTask task;
                    try {
                        task = loop.taskSource.next();
                    } catch (ExtractionException e) {
                        log.error("Error while getting next extraction task: %s", e.getMessage());
                        // The exception carries the session it belongs to; a negative id means no
                        // session is known, so nothing is marked failed and only the log entry
                        // remains.
                        int sessionId = e.sessionId;
                        if (sessionId >= 0) {
                            ((PackStateNotifier) ((LazyValue) notifierProvider).get()).markFailed(sessionId);
                            loop.onTaskFailed(e, sessionId);
                        }
                        // A failure to fetch the next task is treated like an empty source, so the
                        // drain ends here instead of retrying the source.
                        task = null;
                    }
                    if (task == null) {
                        break;
                    }
                    try {
                        // Each handled task continues straight to the next fetch; the instanceof
                        // chain is checked in a fixed order, so a task that is an instance of two
                        // listed types goes to the first matching handler.
                        if (task instanceof SliceTask) {
                            loop.sliceHandler.handle((SliceTask) task);
                            continue;
                        }
                        if (task instanceof ChunkTask) {
                            loop.chunkHandler.handle((ChunkTask) task);
                            continue;
                        }
                        if (task instanceof MergeTask) {
                            loop.mergeHandler.handle((MergeTask) task);
                            continue;
                        }
                        if (task instanceof MetadataTask) {
                            loop.metadataHandler.handle((MetadataTask) task);
                            continue;
                        }
                        if (task instanceof VerifyTask) {
                            loop.verifyHandler.handle((VerifyTask) task);
                            continue;
                        }
                        if (task instanceof FinishTask) {
                            loop.finishHandler.handle((FinishTask) task);
                            continue;
                        }
                        // A task of a type not listed above is logged and skipped, and the drain
                        // goes on with the next task.
                        log.error("Unknown task type: %s", task.getClass().getName());
                    } catch (Exception e) {
                        // Any exception from a handler is caught per task: the task's session is
                        // marked failed through the lazily created notifier, the loop is told, and
                        // the drain continues.
                        log.error("Error during extraction task: %s", e.getMessage());
                        ((PackStateNotifier) ((LazyValue) notifierProvider).get()).markFailed(task.sessionId);
                        loop.onTaskFailed(e, task.sessionId);
                    }
                }
                // Cleared only after the source returns null or fails, so a later call can start a
                // new drain.
                looping.set(false);
                return;
            }
            // Reached when another drain already holds the flag; tasks queued now are picked up by
            // that running drain only if its source still returns them.
            log.warn("runLoop already looping; return");
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                boolean debug = BrowserState.debug;
                BrowserServiceConnection connection = (BrowserServiceConnection) payload;
                if (!debug) {
                    connection.checkCurrent("onServiceDisconnected");
                    throw null;
                }
                Objects.toString((ComponentName) target);
                Require.notNull(connection.owner);
                throw null;
            }
            case 1: {
                // Kind 1 opens a pending overflow popup: first tells the menu's callback that the
                // menu changed, then shows the popup only if the menu view is attached to a
                // window.
                ActionMenuHelper helper = (ActionMenuHelper) payload;
                MenuModel menu = helper.menu;
                if (menu != null) {
                    MenuCallback callback = menu.callback;
                    if (callback != null) {
                        callback.onChanged(menu);
                    }
                }
                View menuView = (View) helper.menuView;
                // A null window token means the view is not attached, and showing a popup then is
                // skipped; the pending request is still cleared below.
                if (menuView != null && menuView.getWindowToken() != null) {
                    OverflowPopup popup = (OverflowPopup) target;
                    boolean shown = false;
                    // A popup that is already showing counts as shown; a hidden one is shown only
                    // when it has an anchor, else it stays hidden and shownPopup is left
                    // unchanged.
                    if (!popup.isShowing()) {
                        if (popup.anchor != null) {
                            popup.show(0, 0, false, false);
                            shown = true;
                        }
                    } else {
                        shown = true;
                    }
                    if (shown) {
                        helper.shownPopup = popup;
                    }
                }
                // Cleared on every path so the helper can accept a new open request afterwards.
                helper.pendingOpen = null;
                return;
            }
            case 2:
                ((LifecycleWatcher) target).currentActivity = payload;
                return;
            case 3:
                ((Application) target).unregisterActivityLifecycleCallbacks((LifecycleWatcher) payload);
                return;
            case 4: {
                try {
                    // Kind 4 stops the target activity through reflection, preferring the method
                    // that also takes a reason string; when that method was not resolved it falls
                    // back to the two-argument form.
                    Method stopWithReason = RecreateHelper.stopActivityWithReason;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(target, payload, Boolean.FALSE, "AppCompat recreation");
                        return;
                    }
                    RecreateHelper.stopActivity.invoke(target, payload, Boolean.FALSE);
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException (not a subclass) whose message starts with
                    // "Unable to stop" is rethrown; every other failure, including reflection
                    // errors, is logged and swallowed so the runnable returns normally.
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            }
            case 5: {
                // Kind 5 reports the uploader's current queue length under the key "ql" together
                // with the uploader's report arguments.
                HashMap args = new HashMap<>();
                VodUploader uploader = (VodUploader) payload;
                args.put("ql", String.valueOf(uploader.queue.size()));
                ((TrackLogger) target).track(args, "uploader", 20001, uploader.reportInfo.toArgs());
                return;
            }
            case 6: {
                // Kind 6 starts a single-request upload: a fresh OSS client is built for each run,
                // using the endpoint from the target file info and the uploader's credential
                // provider and client settings.
                SimpleUploader uploader = (SimpleUploader) payload;
                uploader.client = new OSSClient((Context) uploader.contextRef.get(),
                        ((UploadFileInfo) target).getEndpoint(), uploader.config.getProvider(),
                        uploader.clientConfig);
                String bucket = uploader.fileInfo.getBucket();
                String object = uploader.fileInfo.getObject();
                String filePath = uploader.fileInfo.getFilePath();
                PutObjectRequest request;
                // A path that URLUtil accepts as a URL is passed as a parsed Uri; any other
                // string, such as a plain file path like /sdcard/a.mp4, is passed as a local path.
                if (URLUtil.isValidUrl(filePath)) {
                    request = new PutObjectRequest(bucket, object, Uri.parse(filePath));
                } else {
                    request = new PutObjectRequest(bucket, object, filePath);
                }
                request.setProgressCallback(new OssCallback(26, uploader));
                // The request runs asynchronously; the returned task handle is kept on the
                // uploader, and the status is set to UPLOADING only after the request has been
                // submitted.
                uploader.task = uploader.client.asyncPutObject(request, new RoleAdapter(27, uploader));
                uploader.fileInfo.setStatus(UploadState.UPLOADING);
                return;
            }
            case 7:
                ((TrackLogger) target).track(null, "upload", 20003,
                        ((SimpleUploader) payload).reportInfo.toArgs());
                return;
            case 8: {
                OSSLog.logDebug("[OSSUploader] - start Runnable");
                // Kind 8 starts a multipart upload for the target file info; a file info different
                // from the current one is first reset to INIT before it replaces the uploader's
                // file.
                UploadFileInfo info = (UploadFileInfo) target;
                PartUploader uploader = (PartUploader) payload;
                if (!info.equals(uploader.fileInfo)) {
                    info.setStatus(UploadState.INIT);
                }
                uploader.fileInfo = info;
                uploader.client = new OSSClient(uploader.context, info.getEndpoint(), uploader.config.getProvider(),
                        uploader.clientConfig);
                // The offset of -1 is the same value kind 9 tests to decide that the upload must
                // restart from step 1, so a paused upload that never got past this point resumes
                // from the beginning.
                uploader.uploadOffset = -1L;
                uploader.partIndex = 2;
                uploader.parts.clear();
                uploader.started = true;
                info.setStatus(UploadState.UPLOADING);
                // Parts from any earlier run are cleared, and the first step is posted to the
                // uploader's handler rather than run here, so it runs on that handler's thread.
                uploader.handler().post(new PartStep(uploader, 1));
                return;
            }
            case 9: {
                OSSLog.logDebug("[OSSUploader] - resume Runnable");
                // Kind 9 resumes an upload; the target is the state the upload was in when resume
                // was requested, and any state other than PAUSING or PAUSED does nothing.
                UploadState state = (UploadState) target;
                if (UploadState.PAUSING.equals(state)) {
                    ((PartUploader) payload).fileInfo.setStatus(UploadState.UPLOADING);
                } else if (UploadState.PAUSED.equals(state)) {
                    PartUploader uploader = (PartUploader) payload;
                    uploader.fileInfo.setStatus(UploadState.UPLOADING);
                    // From PAUSED the restart point is chosen by the saved progress: offset -1
                    // reposts step 1, a part index other than -1 uploads the next part directly on
                    // this thread, and otherwise step 2 is posted.
                    if (uploader.uploadOffset.longValue() == -1L) {
                        uploader.handler().post(new PartStep(uploader, 1));
                    } else if (uploader.partIndex != -1) {
                        PartUploader.uploadPart(uploader);
                    } else {
                        uploader.handler().post(new PartStep(uploader, 2));
                    }
                }
                return;
            }
            case 10: {
                // Kind 10 runs one multipart request synchronously on the uploader's client and
                // reports the outcome to the callback that matches the request type.
                OSSRequest request = (OSSRequest) target;
                PartUploader uploader = (PartUploader) payload;
                try {
                    OSSResult result;
                    OssCallback callback;
                    if (request instanceof InitiateMultipartUploadRequest) {
                        result = uploader.client.initMultipartUpload((InitiateMultipartUploadRequest) request);
                        callback = uploader.initCallback;
                    } else if (request instanceof CompleteMultipartUploadRequest) {
                        result = uploader.client.completeMultipartUpload((CompleteMultipartUploadRequest) request);
                        callback = uploader.completeCallback;
                    } else {
                        // A request that is none of the three multipart types is ignored without
                        // calling any callback, both here and in the two error branches below.
                        if (!(request instanceof UploadPartRequest)) {
                            return;
                        }
                        result = uploader.client.uploadPart((UploadPartRequest) request);
                        callback = uploader.partCallback;
                    }
                    callback.onSuccess(request, result);
                } catch (ClientException e) {
                    OssCallback callback;
                    if (request instanceof InitiateMultipartUploadRequest) {
                        callback = uploader.initCallback;
                    } else if (request instanceof CompleteMultipartUploadRequest) {
                        callback = uploader.completeCallback;
                    } else {
                        if (!(request instanceof UploadPartRequest)) {
                            return;
                        }
                        callback = uploader.partCallback;
                    }
                    // Client-side errors are passed as the first error argument with the service
                    // error null; service errors below take the second slot instead.
                    callback.onFailure(request, e, null);
                } catch (ServiceException e) {
                    OssCallback callback;
                    if (request instanceof InitiateMultipartUploadRequest) {
                        callback = uploader.initCallback;
                    } else if (request instanceof CompleteMultipartUploadRequest) {
                        callback = uploader.completeCallback;
                    } else {
                        if (!(request instanceof UploadPartRequest)) {
                            return;
                        }
                        callback = uploader.partCallback;
                    }
                    callback.onFailure(request, null, e);
                }
                return;
            }
            case 11:
                ((TrackLogger) target).track(null, "upload", 20003, ((StsUploader) payload).reportInfo.toArgs());
                return;
            case 12:
                ((ProgressReport) payload).push((String) target);
                return;
            case 13: {
                // Kind 13 serves one proxy connection: reads a request from the socket, decodes
                // its URI, answers "ping" directly, and otherwise hands the request and socket to
                // the client registered for that URI.
                ProxyServer server = (ProxyServer) payload;
                Socket socket = (Socket) target;
                Pinger pinger = server.pinger;
                try {
                    try {
                        ProxyRequest request = ProxyRequest.read(socket.getInputStream());
                        String uri = UrlCodec.decode(request.uri);
                        // Dereferences the pinger so a server without one fails before any request
                        // is read.
                        pinger.getClass();
                        if ("ping".equals(uri)) {
                            Pinger.answerPing(socket);
                        } else {
                            server.clientFor(uri).process(request, socket);
                        }
                    } catch (SocketException e) {
                        // the client closed the connection; nothing to report
                    } catch (ProxyCacheException e) {
                        // Cache and I/O errors are logged through logProxyError and not rethrown,
                        // so the executor thread survives a failed request.
                        logProxyError("Error processing request", e);
                    } catch (IOException e) {
                        logProxyError("Error processing request", e);
                    }
                } finally {
                    // Runs on every path, including after an unchecked exception, so each accepted
                    // socket is closed once its request is done.
                    ProxyServer.closeSocket(socket);
                    com.aliyun.utils.ProxyLog.e("Opened connections: " + server.clientCount());
                }
                return;
            }
            case 14: {
                ((CountDownLatch) target).countDown();
                ProxyServer server = (ProxyServer) payload;
                server.getClass();
                try {
                    // Accepts until the thread is interrupted; each socket is handled on the
                    // server's executor so one slow request does not block further accepts.
                    while (!Thread.currentThread().isInterrupted()) {
                        Socket socket = server.serverSocket.accept();
                        // Uses the (payload, target, kind) constructor, which makes the server the
                        // payload and the socket the target, matching the casts in kind 13.
                        server.executor.submit(new TaskRunnable(server, socket, 13));
                    }
                } catch (IOException e) {
                    // An I/O error from accept, for example when the server socket is closed, ends
                    // the loop; it is logged and the thread returns.
                    logProxyError("Error during waiting connection", e);
                }
                return;
            }
            case 15: {
                // Kind 15 merges a device status into the controller, storing each field that
                // changed and notifying the listener per group.
                DeviceController controller = (DeviceController) target;
                DeviceStatus status = (DeviceStatus) payload;
                AppMetadata metadata = status.metadata;
                boolean sameMetadata = CastCompare.same(metadata, controller.applicationMetadata);
                DeviceListener listener = controller.listener;
                if (!sameMetadata) {
                    controller.applicationMetadata = metadata;
                    listener.onMetadataChanged();
                }
                double volume = status.volume;
                boolean volumeChanged;
                // A NaN volume is ignored, and changes within 1e-07 count as equal: going from 0.5
                // to 0.50000005 differs by 5e-08 and fires nothing, while 0.5 to 0.6 stores 0.6
                // and marks a change.
                if (!Double.isNaN(volume) && Math.abs(volume - controller.volume) > 1e-07) {
                    controller.volume = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }
                boolean muted = status.muted;
                // A change in mute state also counts as a volume change, so one onVolumeChanged
                // call covers both.
                if (muted != controller.muted) {
                    controller.muted = muted;
                    volumeChanged = true;
                }
                Double.isNaN(status.level);
                CastLog log = DeviceController.LOG;
                log.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeChanged,
                        controller.firstDeviceStatusUpdate);
                // The first status after the flag was set notifies even when nothing changed, so
                // the listener always gets initial volume, input and standby values.
                if (listener != null && (volumeChanged || controller.firstDeviceStatusUpdate)) {
                    listener.onVolumeChanged();
                }
                int activeInput = status.activeInputState;
                boolean activeInputChanged;
                if (activeInput != controller.activeInputState) {
                    controller.activeInputState = activeInput;
                    activeInputChanged = true;
                } else {
                    activeInputChanged = false;
                }
                log.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", activeInputChanged,
                        controller.firstDeviceStatusUpdate);
                if (listener != null && (activeInputChanged || controller.firstDeviceStatusUpdate)) {
                    listener.onActiveInputChanged(controller.activeInputState);
                }
                int standby = status.standbyState;
                boolean standbyChanged;
                if (standby != controller.standbyState) {
                    controller.standbyState = standby;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }
                log.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyChanged,
                        controller.firstDeviceStatusUpdate);
                if (listener != null && (standbyChanged || controller.firstDeviceStatusUpdate)) {
                    listener.onStandbyChanged(controller.standbyState);
                }
                DeviceState deviceState = status.deviceState;
                // The device state is stored when it differs but no listener method is called for
                // it.
                if (!CastCompare.same(controller.deviceState, deviceState)) {
                    controller.deviceState = deviceState;
                }
                // Cleared only after all three groups were checked, so the forced first
                // notification applies to each of them.
                controller.firstDeviceStatusUpdate = false;
                return;
            }
            case 16: {
                // Kind 16 stores a changed application status text on the controller and notifies
                // the listener on a change or on the first update.
                DeviceController controller = (DeviceController) target;
                AppStatus status = (AppStatus) payload;
                String statusText = status.statusText;
                boolean changed;
                if (!CastCompare.same(statusText, controller.applicationStatus)) {
                    controller.applicationStatus = statusText;
                    changed = true;
                } else {
                    changed = false;
                }
                DeviceController.LOG.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed,
                        controller.firstApplicationStatusUpdate);
                DeviceListener listener = controller.listener;
                if (listener != null && (changed || controller.firstApplicationStatusUpdate)) {
                    listener.onStatusChanged();
                }
                controller.firstApplicationStatusUpdate = false;
                return;
            }
            case 17: {
                // Kind 17 applies the same status-text diff as kind 16 to the cast client reached
                // through the callbacks.
                ClientCallbacks callbacks = (ClientCallbacks) target;
                AppStatus status = (AppStatus) payload;
                CastClient client = callbacks.client;
                String statusText = status.statusText;
                boolean changed;
                if (!CastCompare.same(statusText, client.statusText)) {
                    client.statusText = statusText;
                    changed = true;
                } else {
                    changed = false;
                }
                CastClient.LOG.debug("hasChanged=%b, mFirstApplicationStatusUpdate=%b", changed,
                        client.firstAppStatusUpdate);
                DeviceListener listener = client.listener;
                if (listener != null && (changed || client.firstAppStatusUpdate)) {
                    listener.onStatusChanged();
                }
                client.firstAppStatusUpdate = false;
                return;
            }
            case 18: {
                // Kind 18 applies the device-status merge of kind 15 to the cast client, with the
                // same 1e-07 volume tolerance and first-update rule.
                ClientCallbacks callbacks = (ClientCallbacks) target;
                DeviceStatus status = (DeviceStatus) payload;
                CastClient client = callbacks.client;
                AppMetadata metadata = status.metadata;
                boolean sameMetadata = CastCompare.same(metadata, client.metadata);
                DeviceListener listener = client.listener;
                if (!sameMetadata) {
                    client.metadata = metadata;
                    listener.onMetadataChanged();
                }
                double volume = status.volume;
                boolean volumeChanged;
                if (!Double.isNaN(volume) && Math.abs(volume - client.volume) > 1e-07) {
                    client.volume = volume;
                    volumeChanged = true;
                } else {
                    volumeChanged = false;
                }
                boolean muted = status.muted;
                if (muted != client.muted) {
                    client.muted = muted;
                    volumeChanged = true;
                }
                CastLog log = CastClient.LOG;
                log.debug("hasVolumeChanged=%b, mFirstDeviceStatusUpdate=%b", volumeChanged,
                        client.firstDeviceStatusUpdate);
                if (listener != null && (volumeChanged || client.firstDeviceStatusUpdate)) {
                    listener.onVolumeChanged();
                }
                Double.isNaN(status.level);
                int activeInput = status.activeInputState;
                boolean activeInputChanged;
                if (activeInput != client.activeInputState) {
                    client.activeInputState = activeInput;
                    activeInputChanged = true;
                } else {
                    activeInputChanged = false;
                }
                log.debug("hasActiveInputChanged=%b, mFirstDeviceStatusUpdate=%b", activeInputChanged,
                        client.firstDeviceStatusUpdate);
                if (listener != null && (activeInputChanged || client.firstDeviceStatusUpdate)) {
                    listener.onActiveInputChanged(client.activeInputState);
                }
                int standby = status.standbyState;
                boolean standbyChanged;
                if (standby != client.standbyState) {
                    client.standbyState = standby;
                    standbyChanged = true;
                } else {
                    standbyChanged = false;
                }
                log.debug("hasStandbyStateChanged=%b, mFirstDeviceStatusUpdate=%b", standbyChanged,
                        client.firstDeviceStatusUpdate);
                if (listener != null && (standbyChanged || client.firstDeviceStatusUpdate)) {
                    listener.onStandbyChanged(client.standbyState);
                }
                DeviceState deviceState = status.deviceState;
                if (!CastCompare.same(client.deviceState, deviceState)) {
                    client.deviceState = deviceState;
                }
                client.firstDeviceStatusUpdate = false;
                return;
            }
            case 19: {
                // Kind 19 handles a connection result for the client registered under the state's
                // key; if no handler remains for that key, the result is dropped.
                ConnectionState state = (ConnectionState) payload;
                ClientHandler handler = state.manager.handlers.get(state.key);
                if (handler != null) {
                    ConnectResult result = (ConnectResult) target;
                    // An error code of 0 takes the success path; any other code is passed to the
                    // handler's failure callback unchanged.
                    if (result.errorCode == 0) {
                        state.ready = true;
                        // For a client that needs sign-in, the remote service is fetched only once
                        // an account accessor exists; kind 20 sets the accessor and fetches itself
                        // if ready is already true, so whichever of the two finishes last triggers
                        // the fetch.
                        if (state.client.requiresSignIn()) {
                            if (state.ready) {
                                AccountAccess accessor = state.accessor;
                                if (accessor != null) {
                                    state.client.getRemoteService(accessor, state.scopes);
                                }
                            }
                        } else {
                            try {
                                RemoteClient client = state.client;
                                // A client without sign-in fetches the service right away with no
                                // accessor and its own scopes.
                                client.getRemoteService(null, client.getScopes());
                            } catch (SecurityException e) {
                                // A SecurityException from the fetch disconnects the client and
                                // reports a failure result with code 10 to the handler.
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                state.client.disconnect("Failed to get service from broker.");
                                handler.onFailed(new ConnectResult(10), null);
                            }
                        }
                    } else {
                        handler.onFailed(result, null);
                    }
                }
                return;
            }
            case 20: {
                // Kind 20 handles a sign-in response: the outer result must be 0, then the nested
                // account-resolution result must be 0, before an accessor is built.
                SignInHelper helper = (SignInHelper) payload;
                SignInResult response = (SignInResult) target;
                ConnectResult result = response.result;
                if (result.errorCode == 0) {
                    ResolveResponse accountResponse = response.accountResponse;
                    Require.notNull(accountResponse);
                    result = accountResponse.result;
                    if (result.errorCode == 0) {
                        ConnectionState state = helper.state;
                        IBinder binder = accountResponse.binder;
                        AccountAccess accessor = null;
                        if (binder != null) {
                            // The binder's local interface is used directly when it is already an
                            // AccountAccess in this process; otherwise calls go through a proxy
                            // over the binder.
                            IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            accessor = local instanceof AccountAccess ? (AccountAccess) local : new AccountAccessProxy(binder);
                        }
                        state.getClass();
                        Set scopes;
                        // Both an accessor and the helper's scopes are needed; if either is
                        // missing the state fails with code 4 instead.
                        if (accessor != null && (scopes = helper.scopes) != null) {
                            state.accessor = accessor;
                            state.scopes = scopes;
                            // Fetches only if kind 19 already marked the state ready; otherwise
                            // kind 19 fetches later using the accessor and scopes saved here.
                            if (state.ready) {
                                state.client.getRemoteService(accessor, scopes);
                            }
                        } else {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess",
                                    new Exception());
                            state.fail(new ConnectResult(4));
                        }
                    } else {
                        String text = String.valueOf(result);
                        Exception trace = new Exception();
                        Log.wtf("SignInCoordinator",
                                "Sign-in succeeded with resolve account failure: ".concat(text), trace);
                        helper.state.fail(result);
                    }
                } else {
                    helper.state.fail(result);
                }
                // The sign-in client is disconnected on every path, after success or any failure.
                helper.signInClient.disconnect();
                return;
            }
            case 21:
                ((ApiTask) payload).getClass();
                return;
            case 22:
                ((com.google.android.gms.internal.cast.StatusUpdateListener) target).onStatusUpdate((StatusUpdate) payload);
                return;
            case 23: {
                CastItem castItem = (CastItem) target;
                Require.notNull(payload);
                List items = castItem.items;
                if (items != null) {
                    items.isEmpty();
                }
                throw null;
            }
            case 24:
                // Kind 24 calls the completion listener with the whole result, under the same lock
                // that notifyFailure and notifySuccess use.
                synchronized (((ListenerCall) payload).lock) {
                    CompleteListener listener = (CompleteListener) ((ListenerCall) payload).listener;
                    if (listener != null) {
                        listener.onCompleted((AsyncResult) target);
                    }
                }
                return;
            case 25:
                notifyFailure();
                return;
            case 26:
                notifySuccess();
                return;
            case 27:
                runExtractorLoop();
                return;
            case 28:
                ((PackService) target).handleStatus((zzbn) payload);
                return;
            default: {
                // Any kind not listed above, including negative values and values above 28, is
                // treated as an intent relay and delivers the intent to the relay's listener with
                // the relay's context.
                IntentRelay relay = (IntentRelay) target;
                Intent intent = (Intent) payload;
                relay.listener.onReceive(relay.context, intent);
                return;
            }
        }
    }

    /**
     * Builds the message by wrapping the cause in a ProxyCacheException, and logs only when that
     * message is non-empty, so an exception without text produces no log line.
     */
    private static void logProxyError(String text, Exception cause) {
        String message = new ProxyCacheException(text, cause).getMessage();
        if (!TextUtils.isEmpty(message)) {
            Log.e("HttpProxyCacheServer error", message);
        }
    }
}
