// Stand-in for the step after the defaults are stored: drops the stored container.
package f6;

public final class b_2 implements f3.h_2<Object, Void> {
    public static final b_2 d = new b_2();

    @Override
    public f3.i_2<Void> a(Object container) {
        return f3.l_2.d(null);
    }
}
