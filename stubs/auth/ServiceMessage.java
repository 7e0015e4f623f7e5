// Stand-in for an auth request message: the user's ID token with the request's options.
package auth;

public class ServiceMessage {
    public final String token;
    public final ServiceOptions options;

    public ServiceMessage(String token, ServiceOptions options) {
        this.token = token;
        this.options = options;
    }
}
