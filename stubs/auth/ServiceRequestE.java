// Stand-in for one auth service request kind.
package auth;

import user.UserRequest;

public class ServiceRequestE extends ServiceRequest<UserRequest> {
}
