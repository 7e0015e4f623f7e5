// Stand-in for a task's cancellation listener.
package tasks;

public interface CancelListener {
    void onCanceled();
}
