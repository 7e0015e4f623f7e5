// Stand-in for the task executors: a runs work on the main thread (at once when already on it),
// b on the calling thread.
package f3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class k_2 {
    public static final Executor a = work -> {
        if (Looper.myLooper() == Looper.getMainLooper()) work.run();
        else new Handler(Looper.getMainLooper()).post(work);
    };
    public static final Executor b = Runnable::run;
}
