// Stand-in for the listener that ties a request's answer to the task source of its caller.
package auth;

import tasks.TaskCompletionSource;

public class ServiceListener<R> {
    public final TaskCompletionSource source;

    public ServiceListener(R request, TaskCompletionSource source) {
        this.source = source;
    }
}
