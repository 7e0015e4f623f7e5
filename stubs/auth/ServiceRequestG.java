// Stand-in for one auth service request kind.
package auth;

import user.UserRequest;

public class ServiceRequestG extends ServiceRequest<UserRequest> {
}
