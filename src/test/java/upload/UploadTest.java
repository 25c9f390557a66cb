package upload;

import static org.junit.Assert.*;
import static uploadstate.UploadState.*;

import android.content.Context;
import android.support.v4.media.OssCallback;
import android.support.v4.media.TaskRunnable;
import android.support.v4.media.session.g0_2;
import android.util.Base64;

import app.track.TrackLogger;
import app.track.TrackerRegistry;
import client.UploadClient;
import com.alibaba.sdk.android.oss.*;
import com.alibaba.sdk.android.oss.model.*;
import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.OSSConfig;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.BooleanSupplier;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ossserver.OssStandInServer;
import ossupload.*;
import stats.ProgressReport;
import uploadstate.UploadState;
import worker.TaskRunner;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final List<String> events = new CopyOnWriteArrayList<>(), statuses = new CopyOnWriteArrayList<>();
    final Set<Integer> pauseAt = new HashSet<>();
    final ClientConfiguration conf = new ClientConfiguration();
    OssStandInServer server;
    String endpoint;
    CountDownLatch done = new CountDownLatch(1);
    PartUploader parts;
    final UploadClient client = new UploadClient(new VODUploadCallback() {
        public void onUploadSucceed(UploadFileInfo info) { end("ok"); }
        public void onUploadFailed(UploadFileInfo info, String code, String message) { end("fail " + code + message); }
        public void onUploadProgress(UploadFileInfo info, long current, long total) {
            events.add("progress " + current + "/" + total);
            if (parts != null && pauseAt.remove(parts.partIndex)) info.setStatus(PAUSING);
        }
        public void onUploadTokenExpired() { end("expired"); }
    });

    void end(String event) { events.add(event); done.countDown(); }

    @Before
    public void setUp() throws Exception {
        conf.setMaxErrorRetry(0);
        server = new OssStandInServer(0);
        endpoint = "http://127.0.0.1:" + server.port;
        System.setProperty("httprequest.host", endpoint);
        TrackLogger tracker = new TrackLogger(new TaskRunner("t", 1));
        tracker.contextRef = new WeakReference<>(ctx);
        TrackerRegistry.trackers.put(UploadClient.class.getName(), tracker);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        System.clearProperty("httprequest.host");
        TrackerRegistry.trackers.clear();
    }

    byte[] bytes = new byte[10];
    UploadFileInfo info(String path, String at, String object, int type) {
        UploadFileInfo info = new UploadFileInfo(path, at, "bucket", object, type) {
            public void setStatus(UploadState status) { statuses.add(status.name()); super.setStatus(status); }
        };
        return client.currentFile = info;
    }
    String file() throws Exception {
        new Random().nextBytes(bytes);
        return Files.write(File.createTempFile("part", null, ctx.getCacheDir()).toPath(), bytes).toString();
    }
    PartUploader parts(String token) throws Exception {
        UploadFileInfo info = info(file(), endpoint, "multi", 0);
        parts = new PartUploader(ctx, new OSSConfig("id", "secret", token, 4), conf, client);
        parts.fileInfo = info;
        parts.client = new OSSClient(ctx, endpoint, parts.config.getProvider(), conf);
        return parts;
    }
    void await(BooleanSupplier ok) throws Exception {
        for (int i = 0; !ok.getAsBoolean(); i++) {
            assertTrue(i < 100);
            Thread.sleep(50);
        }
    }
    boolean sent(String text) { return server.requests.stream().anyMatch(r -> r.contains(text)); }

    @Test
    public void putUploadStoresFileAndTracksSuccess() throws Exception {
        for (String object : new String[] {"a", "file://"}) {
            done = new CountDownLatch(1);
            UploadFileInfo info = info(object.substring(1) + file(), endpoint, object, 0);
            new TaskRunnable(new SimpleUploader(ctx, info, new OSSConfig("id", "s", null, 0), conf, client), info, 6).run();
            System.out.println("DBG " + done.await(5, TimeUnit.SECONDS) + events + server.requests + statuses);
            assertArrayEquals(bytes, server.objects.get("bucket/" + object));
        }
        assertEquals("[UPLOADING, SUCCESS, UPLOADING, SUCCESS]", statuses.toString());
        assertEquals(Arrays.asList("progress 10/10", "ok", "progress 10/10", "ok"), events);
        await(() -> sent("20003"));
    }
}
