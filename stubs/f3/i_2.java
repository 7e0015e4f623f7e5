// Stand-in for a Play services task: work that completes once, with a result or an exception.
package f3;

import android.app.Activity;

import java.util.concurrent.Executor;

public abstract class i_2<T> {
    public abstract i_2<T> b(Activity activity, d_2<T> listener);

    public abstract i_2<T> d(Activity activity, f_2<? super T> listener);

    public abstract <R> i_2<R> h(Executor executor, a_2<T, i_2<R>> continuation);

    public abstract Exception i();

    public abstract T j();

    public abstract <X extends Throwable> T k(Class<X> type) throws X;

    public abstract boolean n();

    public abstract <R> i_2<R> o(h_2<? super T, R> continuation);

    public abstract <R> i_2<R> p(Executor executor, h_2<? super T, R> continuation);
}
