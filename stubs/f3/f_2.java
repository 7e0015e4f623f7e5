// Stand-in for a success listener of a task.
package f3;

public interface f_2<T> {
    void a(T result);
}
