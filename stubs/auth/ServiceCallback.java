// Stand-in for an auth request wrapping a user request.
package auth;

import user.UserRequest;

public class ServiceCallback {
    public final UserRequest request;

    public ServiceCallback(UserRequest request) {
        this.request = request;
    }
}
