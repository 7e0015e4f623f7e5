// Stand-in for the default mapping of a failed status to the exception of a task.
package a2;

public final class j_2 {
    public static final y1.a_2 a = d.b_2::b;
}
