/*
 * Starts a local HTTP origin and a ProxyServer over a temporary cache folder, then talks to the
 * proxy over raw sockets. Each request names the URL-encoded origin URL as its path. The tests
 * check the ping reply, caching of a full response, range replies served from the cache, and that
 * bad requests or origin errors are logged and closed. tearDown closes the proxy's socket and pool
 * and stops the origin, so every test starts on fresh ports.
 */
package proxy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.media.TaskRunnable;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import proxycache.ProxyServer;

@RunWith(RobolectricTestRunner.class)
public final class ProxyServerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Counts origin requests, so a response that arrives with no new hit must come from the cache.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer origin;
    private ProxyServer proxy;

    @Before
    public void setUp() throws Exception {
        // /v.mp4 is ten bytes, anything else a 500
        origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/", ex -> {
            hits.incrementAndGet();
            boolean ok = ex.getRequestURI().getPath().equals("/v.mp4");
            // Length -1 sends the 500 with no body; 10 matches the bytes written below.
            ex.sendResponseHeaders(ok ? 200 : 500, ok ? 10 : -1);
            if (ok) {
                ex.getResponseBody().write("0123456789".getBytes(UTF_8));
            }
            ex.close();
        });
        origin.start();
        proxy = new ProxyServer(tmp.newFolder());
    }

    @After
    public void tearDown() throws Exception {
        proxy.serverSocket.close();
        proxy.executor.shutdown();
        origin.stop(0);
    }

    private String send(String request) throws Exception {
        try (Socket socket = new Socket("127.0.0.1", proxy.serverSocket.getLocalPort())) {
            // readAllBytes waits for the proxy to close. The timeout turns a connection that never
            // closes into a failure after five seconds instead of a hang.
            socket.setSoTimeout(5000);
            socket.getOutputStream().write(request.getBytes(UTF_8));
            return new String(socket.getInputStream().readAllBytes(), UTF_8);
        }
    }

    private String get(String path, String headers) throws Exception {
        String url = URLEncoder.encode("http://127.0.0.1:" + origin.getAddress().getPort() + path, UTF_8);
        return send("GET /" + url + " HTTP/1.1\r\n" + headers + "\r\n");
    }

    @Test
    public void acceptLoopServesUntilClosed() throws Exception {
        // A ping is answered directly, with "ping ok" after the headers.
        assertTrue(send("GET /ping HTTP/1.1\r\n\r\n").endsWith("\r\n\r\nping ok"));
        CountDownLatch waiting = new CountDownLatch(1);
        // Kind 14 runs the accept loop on its own thread. It is expected to count down waiting and
        // to return once the server socket closes.
        Thread loop = new Thread(new TaskRunnable(proxy, waiting, 14));
        loop.start();
        assertTrue(waiting.await(5, TimeUnit.SECONDS));
        proxy.serverSocket.close();
        loop.join(5000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void servesOriginThenCacheAndRanges() throws Exception {
        String first = get("/v.mp4", "");
        assertTrue(first, first.startsWith("HTTP/1.1 200") && first.endsWith("\r\n\r\n0123456789"));
        File[] cached = proxy.cacheDir.listFiles();
        // Exactly one cache file is expected, holding the full ten bytes.
        assertEquals(1, cached.length);
        assertEquals("0123456789", new String(Files.readAllBytes(cached[0].toPath()), UTF_8));
        // Range bytes=4- asks from offset 4 to the end: bytes 4-9 of 10, with body 456789.
        String range = get("/v.mp4", "Range: bytes=4-\r\n");
        assertTrue(range, range.startsWith("HTTP/1.1 206") && range.contains("bytes 4-9/10") && range.endsWith("\r\n\r\n456789"));
        // Still one origin hit, so the range reply came from the cache.
        assertEquals(1, hits.get());
        // Both requests for the same URL are expected to share one client.
        assertEquals(1, proxy.clientCount());
    }

    @Test
    public void badRequestOrOriginIsLoggedAndClosed() throws Exception {
        // A blank request line gets an empty reply: the proxy closes without writing anything.
        assertEquals("", send("\r\n"));
        // An origin 500 likewise closes with nothing written and nothing cached.
        assertEquals("", get("/gone", ""));
        assertEquals(0, proxy.cacheDir.listFiles().length);
        // One logged error is expected for each of the two bad requests.
        assertEquals(2, ShadowLog.getLogsForTag("HttpProxyCacheServer error").stream()
                .filter(item -> item.msg.startsWith("Error processing request")).count());
    }
}
