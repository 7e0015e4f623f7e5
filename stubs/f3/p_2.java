// Stand-in for a completion listener waiting on a task, with the executor it runs on.
package f3;

import java.util.concurrent.Executor;

public final class p_2<T> {
    private final Executor b;
    private final d_2<T> c;

    public p_2(Executor executor, d_2<T> listener) {
        b = executor;
        c = listener;
    }

    void a(i_2<T> task) {
        b.execute(() -> c.a(task));
    }
}
