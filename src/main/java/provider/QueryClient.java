package provider;

import android.database.Cursor;
import android.net.Uri;

// Queries one content provider until closed.
public interface QueryClient {
    Cursor f(Uri uri, String[] projection, String[] selectionArgs);

    void close();
}
