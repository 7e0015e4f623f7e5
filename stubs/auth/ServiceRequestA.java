// Stand-in for one auth service request kind.
package auth;

public class ServiceRequestA extends ServiceRequest<ServiceOptions> {
}
