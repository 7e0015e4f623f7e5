// Stand-in for a task completion source: the task that its owner completes.
package f3;

public final class j_2<T> {
    public final x_2<T> a = new x_2<>();
}
