// Stand-in for a completion listener of a task.
package f3;

public interface d_2<T> {
    void a(i_2<T> task);
}
