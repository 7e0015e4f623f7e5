// Stand-in for the task factory: tasks that run a callable or are complete from the start.
package f3;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class l_2 {
    public static <T> i_2<T> b(Executor executor, Callable<T> work) {
        x_2<T> task = new x_2<>();
        executor.execute(() -> {
            try {
                task.s(work.call());
            } catch (Exception e) {
                task.t(e);
            }
        });
        return task;
    }

    public static <T> i_2<T> c(Exception e) {
        x_2<T> task = new x_2<>();
        task.t(e);
        return task;
    }

    public static <T> i_2<T> d(T result) {
        x_2<T> task = new x_2<>();
        task.s(result);
        return task;
    }
}
