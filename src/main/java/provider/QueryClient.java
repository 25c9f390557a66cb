/*
 * A two-method contract whose query takes a projection and selection arguments, but no selection
 * or sort order.
 */
package provider;

import android.database.Cursor;
import android.net.Uri;

// Queries one content provider until closed.
public interface QueryClient {
    Cursor query(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
