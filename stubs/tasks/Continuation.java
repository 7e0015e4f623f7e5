// Stand-in for a task continuation: turns a completed task into a value.
package tasks;

public interface Continuation {
    Object then(Task task);
}
