/*
 * Stand-in for the object storage service the uploads talk to, which runs and tests cannot reach:
 * a plain socket server on 127.0.0.1 that answers path-style put, initiate, upload part and
 * complete requests and keeps the objects in memory. Run on its own with an optional port.
 */
package ossserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OssStandInServer implements Closeable {
    // Objects by "bucket/key".
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    // Every request line, in the order received.
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    public final int port;
    private final Map<String, Map<Integer, byte[]>> uploads = new ConcurrentHashMap<>();
    private final ServerSocket server;

    public OssStandInServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.port = server.getLocalPort();
        Thread thread = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException e) {
                // Closed.
            }
        }, "oss-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        OssStandInServer server = new OssStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("endpoint http://127.0.0.1:" + server.port);
        Thread.currentThread().join();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    // One request per connection; the answer closes it.
    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            requests.add(line);
            int length = 0;
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            String[] parts = line.split(" ")[1].split("\\?", 2);
            String key = parts[0].substring(1);
            String query = parts.length > 1 ? "&" + parts[1] + "&" : "";
            String method = line.substring(0, line.indexOf(' '));
            OutputStream out = s.getOutputStream();
            Matcher uploadId = Pattern.compile("&uploadId=([^&]+)").matcher(query);
            Matcher part = Pattern.compile("&partNumber=(\\d+)").matcher(query);
            String id = uploadId.find() ? uploadId.group(1) : null;
            if (method.equals("POST") && query.contains("&uploads")) {
                id = Long.toHexString(System.nanoTime());
                uploads.put(id, new TreeMap<>());
                reply(out, 200, null, ("<InitiateMultipartUploadResult><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>").getBytes());
            } else if (method.equals("GET")) {
                byte[] object = objects.get(key);
                reply(out, object == null ? 404 : 200, null, object == null ? "<Error><Code>NoSuchKey</Code></Error>".getBytes() : object);
            } else if (id == null) {
                objects.put(key, body);
                reply(out, 200, etag(body), new byte[0]);
            } else if (!uploads.containsKey(id)) {
                reply(out, 404, null, "<Error><Code>NoSuchUpload</Code></Error>".getBytes());
            } else if (method.equals("PUT") && part.find()) {
                uploads.get(id).put(Integer.valueOf(part.group(1)), body);
                reply(out, 200, etag(body), new byte[0]);
            } else {
                // Complete: the listed parts joined in the listed order.
                Map<Integer, byte[]> stored = uploads.remove(id);
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                Matcher listed = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (listed.find()) {
                    whole.write(stored.get(Integer.valueOf(listed.group(1))));
                }
                objects.put(key, whole.toByteArray());
                reply(out, 200, null, ("<CompleteMultipartUploadResult><ETag>" + etag(whole.toByteArray())
                        + "</ETag></CompleteMultipartUploadResult>").getBytes());
            }
        } catch (IOException | RuntimeException e) {
            // The connection is dropped; the client sees the failure.
        }
    }

    private static String etag(byte[] data) {
        return "\"" + Integer.toHexString(Arrays.hashCode(data)) + "\"";
    }

    private static void reply(OutputStream out, int status, String etag, byte[] bytes) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/xml\r\n"
                + (etag == null ? "" : "ETag: " + etag + "\r\n") + "Content-Length: " + bytes.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c == -1) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
