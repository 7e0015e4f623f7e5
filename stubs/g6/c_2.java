// Stand-in for a remote config cache: holds one config container (a) in memory.
package g6;

public final class c_2 {
    public volatile d_2 a;

    public f3.i_2<d_2> b() {
        return f3.l_2.d(a);
    }

    public f3.i_2<d_2> c(d_2 container) {
        a = container;
        return f3.l_2.d(container);
    }
}
