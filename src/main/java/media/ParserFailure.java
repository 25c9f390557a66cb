/*
 * The private constructor means instances come only from malformedManifest, which accepts a null
 * message or a null cause.
 */
package media;

import java.io.IOException;

// Input a parser could not read.
public final class ParserFailure extends IOException {
    private ParserFailure(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParserFailure malformedManifest(String message, Throwable cause) {
        return new ParserFailure(message, cause);
    }
}
