// Stand-in for the Play Core in-app review manager: holds the service side and the main-thread
// handler on which review results arrive.
package review;

import android.os.Handler;
import android.os.Looper;

public final class ReviewManager {
    public final ReviewManagerImpl impl;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ReviewManager(ReviewManagerImpl impl) {
        this.impl = impl;
    }
}
