/*
 * Turns loaded input into an untyped result; read failures surface as IOException.
 */
package loading;

import android.net.Uri;

import datasource.SourceInputStream;

import java.io.IOException;

public interface StreamParser {
    // Parses what was loaded from uri.
    Object parse(Uri uri, SourceInputStream input) throws IOException;
}
