// Stand-in for one auth service request kind, made for a signed-in user.
package auth;

import user.AuthUser;
import user.UserRequest;

public class ServiceRequestC extends ServiceRequest<UserRequest> {
    public AuthUser user;
}
