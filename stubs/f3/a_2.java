// Stand-in for a continuation: makes the next result from a completed task.
package f3;

public interface a_2<T, R> {
    R a(i_2<T> task) throws Exception;
}
