/*
 * Writes a fixed response. Content-Length 7 is the byte length of the body ping ok, so the two
 * must change together.
 */
package proxyping;

import java.io.IOException;
import java.net.Socket;

// Answers the proxy's "ping" request, by which a caller can tell the server is up.
public final class Pinger {
    public static void answerPing(Socket socket) throws IOException {
        socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 7\r\nConnection: close\r\n\r\nping ok".getBytes("UTF-8"));
    }
}
