/*
 * A per-URL worker that answers one socket request in one of two ways. It reads from a finished
 * cache file, or it streams the origin to the socket while also writing a temp file. process
 * chooses the path, and copy writes the HTTP head and body in both cases. A range offset is
 * honored by withholding bytes from the socket only.
 */
package proxycache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

// Serves one source URL. cacheFile exists only once a fetch has completed.
public final class ProxyClient {
    public final String url;
    public final File cacheFile;

    public ProxyClient(String url, File cacheFile) {
        this.url = url;
        this.cacheFile = cacheFile;
    }

    /**
     * Answers from cacheFile when there is one. Otherwise the whole source goes into a temporary
     * file, renamed to cacheFile when all of it arrived, and from the request's offset on to the
     * socket. An origin that can't be read is a ProxyCacheException.
     */
    public void process(ProxyRequest request, Socket socket) throws IOException, ProxyCacheException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        if (cacheFile.exists()) {
            try (InputStream in = new FileInputStream(cacheFile)) {
                // On a cache hit the length comes from the file, so the length headers are always
                // sent.
                copy(in, out, request, cacheFile.length(), null);
            }
            return;
        }
        HttpURLConnection connection;
        InputStream in;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            in = connection.getInputStream();
        } catch (IOException e) {
            // Connection failures and HTTP error statuses both surface as IOException from
            // getInputStream. They are wrapped here before anything has been written to the
            // socket.
            throw new ProxyCacheException("Error fetching " + url, e);
        }
        // This is -1 when the origin sends no Content-Length, and copy then leaves out the length
        // headers.
        long length = connection.getContentLengthLong();
        // The temp file is created next to cacheFile, so renameTo moves it within the same
        // directory.
        File temp = File.createTempFile("proxy", ".part", cacheFile.getParentFile());
        try {
            // Both streams are closed before the length check, so temp.length() counts every byte
            // that was written.
            try (InputStream source = in; OutputStream cache = new FileOutputStream(temp)) {
                copy(source, out, request, length, cache);
            }
            // If Content-Length was 5000 but the stream ended after 3000 bytes, there is no rename
            // and the finally block deletes temp. When the length is unknown, whatever arrived is
            // cached.
            if (length < 0 || temp.length() == length) {
                temp.renameTo(cacheFile);
            }
        } finally {
            // nothing is left to delete after the rename
            temp.delete();
            // The connection is released whether copying succeeded or threw.
            connection.disconnect();
        }
    }

    /**
     * Writes the response head, then all of in to cache (when given) and all but the first
     * rangeOffset bytes to out. A length below 0 is unknown: the answer then ends with the socket.
     */
    private static void copy(InputStream in, OutputStream out, ProxyRequest request, long length, OutputStream cache) throws IOException {
        // skip counts down the bytes still to be withheld from out.
        long skip = request.rangeOffset;
        String head = request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\r\n" : "HTTP/1.1 200 OK\r\n";
        if (length >= 0) {
            // With a length of 1000 and a rangeOffset of 300, this sends Content-Length 700 and
            // Content-Range bytes 300-999/1000.
            head += "Content-Length: " + (length - skip) + "\r\n";
            if (request.partial) {
                head += "Content-Range: bytes " + skip + "-" + (length - 1) + "/" + length + "\r\n";
            }
        }
        out.write((head + "Accept-Ranges: bytes\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        byte[] buffer = new byte[8192];
        int n;
        // The cache receives every byte, including those withheld from out, so a ranged first
        // request still caches the whole source.
        while ((n = in.read(buffer)) != -1) {
            if (cache != null) {
                cache.write(buffer, 0, n);
            }
            // from is how much of this chunk still falls before the offset. With skip at 300 and
            // reads of 200 and then 8192 bytes, the first read writes nothing and leaves skip at
            // 100, and the second writes from index 100 on.
            int from = (int) Math.min(n, skip);
            out.write(buffer, from, n - from);
            skip -= from;
        }
        out.flush();
    }
}
