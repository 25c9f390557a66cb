/*
 * Parses the head of a proxy request from a socket stream. The request line gives uri, and a Range
 * header's start offset sets rangeOffset and partial. All other headers are read and dropped.
 */
package proxycache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ProxyRequest {
    /**
     * Only the start of the range is captured, so the end in bytes=0-100 is ignored, and a suffix
     * range such as bytes=-500 does not match.
     */
    private static final Pattern RANGE = Pattern.compile("^Range:\\s*bytes=(\\d+)-", Pattern.CASE_INSENSITIVE);
    // The path without its leading slash: the URL-encoded source URL, or "ping".
    public String uri;
    // Set by a Range header; 0 and false without one.
    public long rangeOffset;
    public boolean partial;

    // Reads the request line and the headers; a missing or malformed request line is an IOException.
    public static ProxyRequest read(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line = reader.readLine();
        // For example, GET /abc HTTP/1.1 splits into three parts, and parts[1] is /abc.
        String[] parts = line == null ? new String[0] : line.split(" ");
        if (parts.length < 2 || !parts[1].startsWith("/")) {
            throw new IOException("Bad request line: " + line);
        }
        ProxyRequest request = new ProxyRequest();
        request.uri = parts[1].substring(1);
        // TextUtils.isEmpty treats null as empty, so the loop stops at the blank line after the
        // headers or at the end of the stream.
        while (!TextUtils.isEmpty(line = reader.readLine())) {
            Matcher matcher = RANGE.matcher(line);
            if (matcher.find()) {
                // A later Range header overrides an earlier one, and digits too long for a long
                // throw NumberFormatException.
                request.rangeOffset = Long.parseLong(matcher.group(1));
                request.partial = true;
            }
        }
        return request;
    }
}
