/*
 * FilterInputStream passes every call to the caller's stream, so closing this one closes it too.
 */
package datasource;

import java.io.FilterInputStream;
import java.io.InputStream;

// Reads the caller's stream as it is.
public final class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream in) {
        super(in);
    }
}
