// Stand-in for a task's success listener.
package tasks;

public interface ResultListener {
    void onResult(Object result);
}
