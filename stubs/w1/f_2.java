// Stand-in for the Play services version that the app needs.
package w1;

public final class f_2 {
    public static final f_2 a = new f_2();
}
