/*
 * Checks TrackLogger, which sends tracking events as HTTP GET requests through HttpRequest. setUp
 * starts a local HttpServer that records each request URI and answers "ok", and sets the
 * httprequest.host property so every tracking URL lands on it. Called off the main thread, track
 * sends at once and its callback logs under the TrackCallback tag. Called on the main thread, it
 * posts a task to the logger's session queue, and that task builds the URL when it runs. The last
 * test drives TaskRunnable with three uploader kinds to show which report fields end up in the
 * event.
 */
package track;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.media.TaskRunnable;

import app.track.DeviceInfo;
import app.track.TrackLogger;
import app.track.TrackerRegistry;

import com.sun.net.httpserver.HttpServer;

import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.concurrent.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import ossupload.SimpleUploader;
import ossupload.StsUploader;
import vodupload.VodUploader;

@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    /**
     * trackId is filled from the second argument of track.
     */
    private static final String PATH = "/logstores/upload/track?APIVersion=0.6.0&category=upload&level=debug&trackId=";
    /**
     * The server's handler thread adds URIs here while the test thread polls them, so the queue
     * must be thread-safe.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private TrackLogger logger;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            // The length 2 matches the "ok" body written next.
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("ok".getBytes());
            ex.close();
        });
        server.start();
        System.setProperty("httprequest.host", "http://127.0.0.1:" + server.getAddress().getPort());
        Context app = RuntimeEnvironment.getApplication();
        // This version shows up in the context parameter as package name, slash, version:
        // org.robolectric.default%2F2.1.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        logger = new TrackLogger(null);
        logger.contextRef = new WeakReference<>(app);
        logger.topic = "t1";
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("httprequest.host");
        // userId is static, so clearing it keeps it out of the next test's URLs.
        DeviceInfo.userId = null;
    }

    private String next() throws Exception {
        // Returns null if no request arrives within five seconds, which makes the caller's
        // assertion fail.
        return requests.poll(5, TimeUnit.SECONDS);
    }

    private static void awaitLog(String text) throws Exception {
        // Checks up to 100 times, 50 ms apart, for a TrackCallback log with exactly this text.
        for (int i = 0; !ShadowLog.getLogsForTag("TrackCallback").stream().anyMatch(l -> l.msg.equals(text)); i++) {
            assertTrue(text, i < 100);
            Thread.sleep(50);
        }
    }

    @Test
    public void trackOffMainThreadSendsAtOnce() throws Exception {
        // The space and the ampersand test URL encoding, which yields u+1%26.
        DeviceInfo.userId = "u 1&";
        HashMap params = new HashMap();
        params.put("ql", "3");
        // runAsync runs track on a pool thread, not the main thread. The get returns once track
        // itself has returned, not when the request is done.
        CompletableFuture.runAsync(() -> logger.track(params, "id", 20001, null)).get(5, TimeUnit.SECONDS);
        String uri = next();
        assertTrue(uri, uri.startsWith(PATH + "id&source=upload&eventType=20001&topic=t1&context=org.robolectric.default%2F2.1&ql=3&model="));
        // userId comes last, and deviceId is left out entirely.
        assertTrue(uri, uri.endsWith("&userId=u+1%26") && !uri.contains("deviceId"));
        awaitLog("track 2 sent by TrackLogger: ok");
        logger.contextRef = new WeakReference<>(null);
        CompletableFuture.runAsync(() -> logger.track(null, "id", 20001, "1.2.3.4")).get(5, TimeUnit.SECONDS);
        // With the context gone, the context parameter is empty. A non-null fourth argument
        // replaces the topic.
        assertTrue(next().contains("&topic=1.2.3.4&context=&model="));
    }

    @Test
    public void trackOnMainThreadQueuesTask() throws Exception {
        // Holds the session queue, so the task reads the topic set after track returned.
        Semaphore hold = new Semaphore(0);
        logger.sessionQueue.post(hold::acquireUninterruptibly);
        // The test runs on Robolectric's main thread, so this call takes the queued path.
        logger.track(null, "id", 20001, null);
        logger.topic = "t2";
        hold.release();
        assertTrue(next().startsWith(PATH + "id&source=upload&eventType=20001&topic=t2&context=org.robolectric.default%2F2.1&model="));
        // The success is logged by the queued TrackUploadTask, not by TrackLogger itself.
        awaitLog("track 1 sent by TrackUploadTask: ok");
    }

    @Test
    public void uploaderKindsTrackTheirReports() throws Exception {
        TrackerRegistry.trackers.put("k", logger);
        assertSame(logger, TrackerRegistry.getTracker("k"));
        TrackerRegistry.trackers.remove("k");
        // getTracker looks only at the static trackers map, so a removed key yields null.
        assertNull(TrackerRegistry.getTracker("k"));
        VodUploader vod = new VodUploader();
        vod.queue.add("a");
        vod.queue.add("b");
        vod.reportInfo.errorCode = "E";
        vod.reportInfo.errorMessage = "m";
        new TaskRunnable(vod, logger, 5).run();
        // For a VodUploader, the topic is errorCode and errorMessage joined as "E: m", and ql is
        // the queue size, 2.
        assertTrue(next().startsWith(PATH + "uploader&source=upload&eventType=20001&topic=E%3A+m&context=org.robolectric.default%2F2.1&ql=2&"));
        String upload = PATH + "upload&source=upload&eventType=20003&topic=";
        new TaskRunnable(new StsUploader(), logger, 11).run();
        // An StsUploader with no recorded failure sends eventType 20003 with an empty topic.
        assertTrue(next().startsWith(upload + "&"));
        SimpleUploader put = new SimpleUploader(null, null, null, null, null);
        SimpleUploader.recordFailure(put, "P", "x");
        new TaskRunnable(put, logger, 7).run();
        // recordFailure fills the code and message that become the topic "P: x".
        assertTrue(next().startsWith(upload + "P%3A+x&"));
    }
}
