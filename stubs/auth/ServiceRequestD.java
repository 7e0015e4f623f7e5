// Stand-in for one auth service request kind.
package auth;

public class ServiceRequestD extends ServiceRequest<ServiceCallback> {
}
