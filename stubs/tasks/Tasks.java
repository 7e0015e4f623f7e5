// Stand-in for the tasks library's helpers.
package tasks;

public class Tasks {
    /** A task already completed with the result. */
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.setResult(result);
        return task;
    }
}
