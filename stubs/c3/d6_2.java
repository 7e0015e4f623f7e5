// Stand-in for the activation after a fetch: the fetched values become the active ones when they
// are newer; the task answers whether they did.
package c3;

public final class d6_2 implements f3.h_2<Object, Boolean> {
    private final f6.c_2 a;

    public d6_2(f6.c_2 remoteConfig) {
        a = remoteConfig;
    }

    @Override
    public f3.i_2<Boolean> a(Object unused) {
        g6.d_2 fetched = a.g.e.a;
        g6.d_2 active = a.e.a;
        if (fetched == null || active != null && !fetched.c.after(active.c)) {
            return f3.l_2.d(false);
        }
        a.e.c(fetched);
        return f3.l_2.d(true);
    }
}
