// Stand-in for the file in the app's files folder that keeps a config on disk.
package configstore;

import android.content.Context;

public class ConfigStorage {
    public Context context;
    public String fileName;
}
