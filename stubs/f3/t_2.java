// Stand-in for a task's queue of waiting listeners; each is taken out once, to run.
package f3;

import java.util.ArrayDeque;

public final class t_2<T> {
    private final ArrayDeque<p_2<T>> c = new ArrayDeque<>();

    public synchronized void a(p_2<T> listener) {
        c.add(listener);
    }

    synchronized p_2<T> b() {
        return c.poll();
    }
}
