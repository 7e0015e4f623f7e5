// Stand-in for the base of the auth service requests: the payload to send, the callback the
// service answers through, and the listener tying the answer to the caller's task.
package auth;

public class ServiceRequest<P> {
    public P payload;
    public TokenListener callback;
    public ServiceListener<?> listener;
}
