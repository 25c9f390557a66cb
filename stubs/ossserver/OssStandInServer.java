/*
 * Stand-in for the object storage service, which runs and tests cannot reach: a socket server on
 * 127.0.0.1 answering path-style put, get, initiate, upload part and complete, keeping objects in
 * memory. Runs on its own with an optional port.
 */
package ossserver;

import java.io.*;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves path-style object requests on the loopback interface, handling each connection on its own
 * thread and answering one request per connection. Whole objects and the parts of pending
 * multipart uploads are kept in memory, and every request line is logged in arrival order. Parts
 * are stored under their upload id and joined in the order the complete request lists them.
 */
public final class OssStandInServer {
    private static final Pattern UPLOAD_ID = Pattern.compile("&uploadId=([^&]+)");
    private static final Pattern PART_NUMBER = Pattern.compile("&partNumber=(\\d+)");
    private static final Pattern LISTED_PART = Pattern.compile("<PartNumber>(\\d+)<");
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
            } catch (IOException closed) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public static void main(String[] args) throws Exception {
        int port = new OssStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).port;
        System.out.println("endpoint http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    public void close() throws IOException {
        server.close();
    }

    // One request per connection; a failure drops the connection.
    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = new BufferedInputStream(s.getInputStream())) {
            String line = readLine(in);
            requests.add(line);
            int length = 0;
            // Every header except Content-Length is ignored, including the request signature, so
            // unsigned requests succeed here, unlike the real service, which rejects them.
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                if (header.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(header.substring(15).trim());
                }
            }
            byte[] body = in.readNBytes(length);
            String[] target = line.split(" ")[1].split("\\?", 2);
            String key = target[0].substring(1);
            String query = "&" + (target.length > 1 ? target[1] : "") + "&";
            Matcher id = UPLOAD_ID.matcher(query);
            Matcher part = PART_NUMBER.matcher(query);
            Map<Integer, byte[]> parts = id.find() ? uploads.get(id.group(1)) : null;
            OutputStream out = s.getOutputStream();
            if (line.startsWith("POST") && query.contains("&uploads&")) {
                String upload = Long.toHexString(System.nanoTime());
                uploads.put(upload, new TreeMap<>());
                reply(out, 200, ("<InitiateMultipartUploadResult><UploadId>" + upload + "</UploadId></InitiateMultipartUploadResult>").getBytes(), null);
            } else if (line.startsWith("GET")) {
                byte[] object = objects.get(key);
                reply(out, object == null ? 404 : 200, object == null ? new byte[0] : object, null);
            } else if (query.equals("&&")) {
                objects.put(key, body);
                reply(out, 200, new byte[0], etag(body));
            } else if (part.find()) {
                parts.put(Integer.valueOf(part.group(1)), body);
                reply(out, 200, new byte[0], etag(body));
            } else {
                // Complete: the listed parts joined in the listed order.
                ByteArrayOutputStream whole = new ByteArrayOutputStream();
                Matcher listed = LISTED_PART.matcher(new String(body));
                while (listed.find()) {
                    whole.write(parts.get(Integer.valueOf(listed.group(1))));
                }
                uploads.remove(id.group(1));
                objects.put(key, whole.toByteArray());
                reply(out, 200, ("<CompleteMultipartUploadResult><ETag>" + etag(whole.toByteArray())
                        + "</ETag></CompleteMultipartUploadResult>").getBytes(), null);
            }
        } catch (IOException | RuntimeException dropped) {
        }
    }

    /**
     * The ETag is a hex Arrays.hashCode of the bytes, not the content MD5 that the real service
     * reports for a simple put.
     */
    private static String etag(byte[] data) {
        return "\"" + Integer.toHexString(Arrays.hashCode(data)) + "\"";
    }

    // Header names keep their case: the client reads ETag and Content-Type case-sensitively.
    private static void reply(OutputStream out, int status, byte[] body, String etag) throws IOException {
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/xml\r\n"
                + (etag == null ? "" : "ETag: " + etag + "\r\n") + "Content-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes());
        out.write(body);
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }
}
