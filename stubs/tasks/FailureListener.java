// Stand-in for a task's failure listener.
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
