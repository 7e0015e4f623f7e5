// Stand-in for the task implementation: completes once, then runs each waiting listener on its
// executor; a listener added later runs at once.
package f3;

import android.app.Activity;

import java.util.concurrent.Executor;

public final class x_2<T> extends i_2<T> {
    public final t_2<T> b = new t_2<>();
    private boolean f;
    private T g;
    private Exception h;

    /** Completes with a result. */
    public void s(T result) {
        synchronized (this) {
            if (f) throw new IllegalStateException("Task is already complete");
            f = true;
            g = result;
        }
        u();
    }

    /** Completes with an exception. */
    public void t(Exception e) {
        synchronized (this) {
            if (f) throw new IllegalStateException("Task is already complete");
            f = true;
            h = e;
        }
        u();
    }

    /** Runs the waiting listeners once the task is complete. */
    public void u() {
        synchronized (this) {
            if (!f) return;
        }
        for (p_2<T> l; (l = b.b()) != null; ) l.a(this);
    }

    @Override
    public synchronized boolean n() {
        return f && h == null;
    }

    @Override
    public synchronized Exception i() {
        return h;
    }

    @Override
    public synchronized T j() {
        if (!f) throw new IllegalStateException("Task is not yet complete");
        // This stub wraps the failure in a plain RuntimeException, whereas Play services throws
        // RuntimeExecutionException.
        if (h != null) throw new RuntimeException(h);
        return g;
    }

    @Override
    public synchronized <X extends Throwable> T k(Class<X> type) throws X {
        if (type.isInstance(h)) throw type.cast(h);
        return j();
    }

    /**
     * The activity is ignored here and in d; Play services drops an activity-scoped listener when
     * that activity stops, while this stub keeps it until the task completes.
     */
    @Override
    public i_2<T> b(Activity activity, d_2<T> listener) {
        return w(k_2.a, listener);
    }

    @Override
    public i_2<T> d(Activity activity, f_2<? super T> listener) {
        return e(k_2.a, listener);
    }

    public i_2<T> e(Executor executor, f_2<? super T> listener) {
        return w(executor, t -> { if (t.n()) listener.a(t.j()); });
    }

    public i_2<T> c(Executor executor, e_2 listener) {
        return w(executor, t -> { if (!t.n()) listener.a(t.i()); });
    }

    @Override
    public <R> i_2<R> h(Executor executor, a_2<T, i_2<R>> continuation) {
        x_2<R> next = new x_2<>();
        w(executor, t -> {
            try {
                next.v(continuation.a(t));
            } catch (Exception e) {
                next.t(e);
            }
        });
        return next;
    }

    @Override
    public <R> i_2<R> o(h_2<? super T, R> continuation) {
        return p(k_2.a, continuation);
    }

    @Override
    public <R> i_2<R> p(Executor executor, h_2<? super T, R> continuation) {
        x_2<R> next = new x_2<>();
        w(executor, t -> {
            try {
                if (t.n()) next.v(continuation.a(t.j()));
                else next.t(t.i());
            } catch (Exception e) {
                next.t(e);
            }
        });
        return next;
    }

    /** Completes this task as the given one completes. */
    private void v(i_2<T> task) {
        ((x_2<T>) task).w(k_2.b, done -> {
            if (done.n()) s(done.j());
            else t(done.i());
        });
    }

    private i_2<T> w(Executor executor, d_2<T> listener) {
        b.a(new p_2<>(executor, listener));
        u();
        return this;
    }
}
