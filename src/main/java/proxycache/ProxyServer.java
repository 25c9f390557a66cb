/*
 * Owns the loopback server socket, a cached thread pool for connections, the Pinger, and one
 * ProxyClient per source URL. The constructor creates cacheDir, binds the socket, starts the
 * accept-loop thread, and waits on a latch before returning. clientFor must be used to get a
 * client, so that every request for the same URL shares one client and one cache file.
 */
package proxycache;

import android.support.v4.media.TaskRunnable;

import com.aliyun.utils.ProxyLog;

import proxyping.Pinger;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers http://127.0.0.1:port/<url-encoded source url> from a cache in cacheDir, fetching the
 * source the first time. Closing serverSocket ends the accept loop.
 */
public final class ProxyServer {
    public final File cacheDir;
    // Its local port is the proxy's.
    public final ServerSocket serverSocket;
    // Serves each accepted connection as TaskRunnable kind 13.
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Pinger pinger = new Pinger();
    /**
     * Entries are keyed by source URL; the code here only ever adds entries, which clientCount
     * reports.
     */
    private final Map<String, ProxyClient> clients = new ConcurrentHashMap<>();

    // Returns once the accept loop (TaskRunnable kind 14) runs on its own thread.
    public ProxyServer(File cacheDir) throws IOException, InterruptedException {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(new TaskRunnable(this, latch, 14)).start();
        latch.await();
    }

    // One client per source URL; its cache file is named after the URL.
    public ProxyClient clientFor(String url) {
        // computeIfAbsent creates a client at most once per URL, even when threads race.
        // nameUUIDFromBytes yields the same name for the same URL bytes, so a later ProxyServer on
        // the same cacheDir finds the cached file again.
        return clients.computeIfAbsent(url, u -> new ProxyClient(u, new File(cacheDir, UUID.nameUUIDFromBytes(u.getBytes()).toString())));
    }

    public int clientCount() {
        return clients.size();
    }

    public static void closeSocket(Socket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            // A close failure is only logged, so callers need not handle it.
            ProxyLog.e("Error closing socket: " + e.getMessage());
        }
    }
}
