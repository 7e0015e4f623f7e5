// Stand-in for a success continuation: makes the next task from a task's result.
package f3;

public interface h_2<T, R> {
    i_2<R> a(T result) throws Exception;
}
