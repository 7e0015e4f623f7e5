// Stand-in for one auth service request kind, made for a signed-in user.
package auth;

import user.AuthUser;

public class ServiceRequestB extends ServiceRequest<ServiceOptions> {
    public AuthUser user;
}
