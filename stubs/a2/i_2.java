// Stand-in for the null-safe equality check of Play services.
package a2;

import java.util.Objects;

public final class i_2 {
    public static boolean a(Object x, Object y) {
        return Objects.equals(x, y);
    }
}
