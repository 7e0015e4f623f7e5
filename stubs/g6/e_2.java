// Stand-in for the remote config metadata, kept in the app's shared preferences.
package g6;

import android.content.Context;
import android.content.SharedPreferences;

public final class e_2 {
    public final SharedPreferences a;

    public e_2(Context context) {
        a = context.getSharedPreferences("remote_config_metadata", Context.MODE_PRIVATE);
    }
}
