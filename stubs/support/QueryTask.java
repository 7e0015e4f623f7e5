// Stand-in for a query of a content provider's key/value rows.
package support;

import android.content.ContentResolver;
import android.net.Uri;

public class QueryTask {
    public static final String[] PROJECTION = {"key", "value"};

    public ContentResolver contentResolver;
    public Uri uri;
}
