// Stand-in for a task's completion listener.
package tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
