/*
 * Drives uploads from start to finish against OssStandInServer, whose objects map keeps uploaded
 * bytes under "bucket/key". SimpleUploader sends a single PUT, and PartUploader sends a multipart
 * upload. UploadClient reports outcomes to the VODUploadCallback built here, which appends to
 * events and counts down done; each UploadFileInfo from info records its status changes in
 * statuses. Each step is started through TaskRunnable, whose integer selects the action, and
 * tracking requests go to the same server so tests can wait on them with sent. Retries are off, so
 * every failure reaches the callback at once.
 */
package upload;

import static org.junit.Assert.*;
import static uploadstate.UploadState.*;

import android.content.Context;
import android.support.v4.media.*;
import android.support.v4.media.session.RoleAdapter;
import app.track.*;
import client.UploadClient;
import com.alibaba.sdk.android.oss.*;
import com.alibaba.sdk.android.oss.model.*;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.*;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import ossserver.OssStandInServer;
import ossupload.*;
import stats.ProgressReport;
import uploadstate.UploadState;
import worker.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Both lists are copy-on-write because upload and callback threads add to them while the test
     * reads them.
     */
    final List<String> events = new CopyOnWriteArrayList<>(), statuses = new CopyOnWriteArrayList<>();
    /**
     * Part indexes at which the progress callback requests a pause. Each index is removed once
     * used, so it pauses the upload only once.
     */
    final Set<Integer> pauseAt = new HashSet<>();
    final ClientConfiguration conf = new ClientConfiguration();
    /**
     * Ten bytes with a part size of 4 split into parts of 4, 4 and 2 bytes.
     */
    final byte[] bytes = new byte[10];
    /**
     * Not final, because putUpload needs a fresh latch for each of its two uploads.
     */
    CountDownLatch done = new CountDownLatch(1);
    OssStandInServer server;
    String endpoint;
    PartUploader parts;
    final UploadClient client = new UploadClient(new VODUploadCallback() {
        public void onUploadSucceed(UploadFileInfo i) { end("ok"); }
        public void onUploadFailed(UploadFileInfo i, String c, String m) { end(c); }
        public void onUploadProgress(UploadFileInfo i, long current, long total) {
            events.add(current + "/" + total);
            // Setting PAUSING from inside progress is how a test stops a multipart upload partway
            // through.
            if (parts != null && pauseAt.remove(parts.partIndex)) i.setStatus(PAUSING);
        }
        public void onUploadTokenExpired() { end("expired"); }
    });

    void end(String e) { events.add(e); done.countDown(); }
    void run(Object p, Object t, int kind) { new TaskRunnable(p, t, kind).run(); }
    /**
     * Waits at most five seconds for the success, failure or expiry callback.
     */
    void finish() throws Exception { assertTrue(done.await(5, TimeUnit.SECONDS)); }

    @Before
    public void setUp() throws Exception {
        // With no retries, one injected failure goes straight to the callback.
        conf.setMaxErrorRetry(0);
        server = new OssStandInServer(0);
        endpoint = "http://127.0.0.1:" + server.port;
        System.setProperty("httprequest.host", endpoint);
        // Registered under UploadClient's class name so the upload code finds this logger through
        // TrackerRegistry. Its context lets the tracking URLs carry the package and version.
        TrackLogger t = new TrackLogger(new TaskRunner("t", 1));
        t.contextRef = new WeakReference<>(ctx);
        TrackerRegistry.trackers.put(UploadClient.class.getName(), t);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty("httprequest.host");
        // The registry is static, so clearing it keeps one test's logger from reaching the next.
        TrackerRegistry.trackers.clear();
    }

    UploadFileInfo info(String path, int type) {
        // Also becomes client.currentFile, the file whose status the client follows.
        return client.currentFile = new UploadFileInfo(path, endpoint, "bucket", "o", type) {
            public void setStatus(UploadState s) { statuses.add("" + s); super.setStatus(s); }
        };
    }
    String file() throws Exception {
        new Random().nextBytes(bytes);
        // Fills bytes with new random data, so each test compares the server's copy against fresh
        // content.
        return Files.write(File.createTempFile("upl", null, ctx.getCacheDir()).toPath(), bytes).toString();
    }
    PartUploader parts() throws Exception {
        // No security token, so plain keys are used, and parts are 4 bytes.
        parts = new PartUploader(ctx, new OSSConfig("i", "s", null, 4), conf, client);
        parts.fileInfo = info(file(), 0);
        parts.client = new OSSClient(ctx, endpoint, parts.config.getProvider(), conf);
        return parts;
    }
    /**
     * A part size of 0 for single PUTs. A non-null token switches the credentials to the token
     * provider.
     */
    SimpleUploader put(UploadFileInfo f, String token) { return new SimpleUploader(ctx, f, new OSSConfig("i", "s", token, 0), conf, client); }
    ServiceException service(int s, String c) { return new ServiceException(s, "m", c, "r", "h", "x"); }
    byte[] stored() { return server.objects.get("bucket/o"); }
    boolean sent(String t) { return server.requests.stream().anyMatch(r -> r.contains(t)); }
    /**
     * Polls up to 100 times, 50 ms apart, and fails the test after that.
     */
    void await(Callable<Boolean> ok) throws Exception {
        for (int i = 0; !ok.call(); i++) { assertTrue(i < 100); Thread.sleep(50); }
    }

    @Test
    public void putUpload() throws Exception {
        for (String scheme : new String[] {"", "file://"}) {
            done = new CountDownLatch(1);
            UploadFileInfo info = info(scheme + file(), 0);
            run(put(info, null), info, 6);
            finish();
            assertArrayEquals(bytes, server.objects.remove("bucket/o"));
        }
        assertEquals("[UPLOADING, SUCCESS, UPLOADING, SUCCESS]", statuses.toString());
        assertEquals("[10/10, ok, 10/10, ok]", events.toString());
        // 20003 is the eventType of the upload report sent after the PUT.
        await(() -> sent("20003"));
    }

    @Test
    public void putFailures() throws Exception {
        UploadFileInfo info = info(file(), 0);
        SimpleUploader token = put(info, "t");
        // Role 27 acts as the SimpleUploader's OSS callback, so failures can be delivered directly
        // without a network call.
        RoleAdapter role = new RoleAdapter(27, token);
        // A client error records its class simple name as the error code and sends a tracking
        // report.
        role.onFailure(null, new ClientException("x"), null);
        assertEquals("ClientException", token.reportInfo.errorCode);
        await(() -> sent("ClientException"));
        String m = "multipart cancel";
        ClientException cancel = new ClientException(m, new ClientException(ClientException.class.getName() + ": " + m,
                new ClientException(m, new Exception(m))));
        // The first cancel moves the upload to PAUSED. Once the status is CANCELED, the same error
        // changes nothing, and neither call adds an event.
        role.onFailure(null, cancel, null);
        info.setStatus(CANCELED);
        role.onFailure(null, cancel, null);
        assertEquals("[FAIlURE, PAUSED, CANCELED]", statuses.toString());
        // With a security token, a 403 ends as "expired"; without one, as the put below shows, the
        // same 403 is an ordinary failure with code A. A 400 is a failure either way.
        role.onFailure(null, null, service(403, "A"));
        role.onFailure(null, null, service(400, "B"));
        new RoleAdapter(27, put(info, null)).onFailure(null, null, service(403, "A"));
        assertEquals("[ClientException, expired, B, A]", events.toString());
        assertEquals("B", token.reportInfo.errorCode);
    }

    @Test
    public void multipartUpload() throws Exception {
        PartUploader up = parts();
        run(up, info(up.fileInfo.getFilePath(), 0), 8);
        finish();
        assertArrayEquals(bytes, stored());
        assertEquals("[INIT, UPLOADING, SUCCESS]", statuses.toString());
        // Progress is reported per part as bytes of that part, giving 4/4, 4/4, then 2/2.
        assertEquals("[4/4, 4/4, 2/2, ok]", events.toString());
        // Requests appear in order: initiate, parts 1 to 3, then complete with the uploadId.
        assertTrue(server.requests.toString().matches(".*uploads.*Number=1.*Number=2.*Number=3.*uploadId.*"));
    }

    @Test
    public void resume() throws Exception {
        PartUploader up = parts();
        UploadFileInfo info = up.fileInfo;
        info.setStatus(PAUSING);
        // Kind 9 resumes from the given state. Resuming from PAUSING only brings the status back
        // to UPLOADING.
        run(up, PAUSING, 9);
        assertEquals(UPLOADING, info.getStatus());
        pauseAt.addAll(Arrays.asList(1, 3));
        // Each resume from PAUSED runs until the next pause index. So up.parts holds 1 part after
        // the first round and 3 after the second, and the final resume completes the upload.
        for (int sent : new int[] {1, 3}) {
            info.setStatus(PAUSED);
            run(up, PAUSED, 9);
            await(() -> info.getStatus() == PAUSED);
            assertEquals(sent, up.parts.size());
        }
        run(up, PAUSED, 9);
        finish();
        assertArrayEquals(bytes, stored());
    }

    @Test
    public void clientCallRouting() throws Exception {
        PartUploader up = parts();
        List<String> calls = new ArrayList<>();
        Exception[] fail = new Exception[1];
        // Every OSS call is answered by this proxy instead of the server.
        up.client = (OSS) Proxy.newProxyInstance(OSS.class.getClassLoader(), new Class[] {OSS.class}, (p, m, a) -> {
            if (fail[0] != null) throw fail[0];
            // Each call succeeds with a new instance of its return type from its public
            // no-argument constructor, unless fail holds an exception to throw.
            return m.getReturnType().getConstructor().newInstance();
        });
        // Records the callback's kind plus the first two letters of the result class on success,
        // or c and s for whichever exception arrived.
        class Record extends OssCallback {
            Record(int kind) { super(kind, null); }
            public void onSuccess(OSSRequest r, OSSResult result) { calls.add(kind + result.getClass().getSimpleName().substring(0, 2)); }
            public void onFailure(OSSRequest r, ClientException c, ServiceException s) { calls.add(kind + (c != null ? "c" : "") + (s != null ? "s" : "")); }
        }
        up.initCallback = new Record(1);
        up.partCallback = new Record(2);
        up.completeCallback = new Record(3);
        for (Exception e : new Exception[] {null, new ClientException("c"), service(500, "S")}) {
            fail[0] = e;
            // A PutObjectRequest reaches none of the three callbacks, since each round adds
            // exactly three entries.
            for (OSSRequest r : new OSSRequest[] {new InitiateMultipartUploadRequest("b", "o"), new UploadPartRequest(),
                    new CompleteMultipartUploadRequest("b", "o", "u", null), new PutObjectRequest("b", "o", "f")}) {
                run(up, r, 10);
            }
        }
        // Success, client failure and service failure each go to the callback that matches the
        // request type.
        assertEquals("[1In, 2Up, 3Co, 1c, 2c, 3c, 1s, 2s, 3s]", calls.toString());
    }

    @Test
    public void partProgressAndPush() throws Exception {
        PartUploader up = parts();
        up.report = new ProgressReport();
        ResumableUploadRequest r = new ResumableUploadRequest("b", "o", "f");
        // Role 28 passes the upload's progress to the client callback. For a fileType 0 file, no
        // progress request is sent.
        new RoleAdapter(28, up).onProgress(r, 6, 10);
        up.fileInfo = info("f", 1);
        // After switching to a fileType 1 file, the same call also fills the report and pushes it
        // as a tracking request.
        new RoleAdapter(28, up).onProgress(r, 9, 10);
        assertEquals("[6/10, 9/10]", events.toString());
        assertEquals(0.9f, up.report.progress, 0f);
        assertEquals(2, up.report.partIndex);
        await(() -> sent("PartIndex=2&Progress=0.9&"));
        assertFalse(sent("Progress=0.6"));
        // Kind 12 sends the stored report again with "other". The wait needs two different request
        // strings containing Progress=0.9&, so the resend differs from the first.
        run(up.report, "other", 12);
        await(() -> server.requests.stream().filter(q -> q.contains("Progress=0.9&")).distinct().count() == 2);
    }
}
