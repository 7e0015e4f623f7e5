// Stand-in for the Play Core review service client. It connects to the Play Store's review service
// only when one is installed: by default there is none (connection == null), so every review
// request fails; a test may install one in installedStore.
package review;

import android.content.Context;

import logging.Logger;
import reviewinternal.StoreConnection;

public final class ReviewManagerImpl {
    public static final Logger logger = new Logger("ReviewService");
    /** The Play Store review service of this device; none unless a test installs one. */
    public static StoreConnection installedStore;

    public final String packageName;
    public final StoreConnection connection;

    public ReviewManagerImpl(Context context) {
        this.packageName = context.getPackageName();
        this.connection = installedStore;
    }
}
