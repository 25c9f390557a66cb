/*
 * Decodes form-style URL text as UTF-8, so plus signs become spaces.
 */
package textcodec;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class UrlCodec {
    public static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
