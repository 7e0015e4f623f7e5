// Stand-in for one call to the Play Games service, carrying its request.
package y2;

public final class e_2 {
    public final Object b;

    private e_2(Object request) {
        b = request;
    }

    public static e_2 a(Object request) {
        return new e_2(request);
    }
}
