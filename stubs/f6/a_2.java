// Stand-in for the step after a fetch: drops the fetch result.
package f6;

public final class a_2 implements f3.h_2<Object, Void> {
    public static final a_2 d = new a_2();

    @Override
    public f3.i_2<Void> a(Object fetchResult) {
        return f3.l_2.d(null);
    }
}
