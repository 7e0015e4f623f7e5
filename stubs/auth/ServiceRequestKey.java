// Stand-in for the key naming a sign-in to resolve.
package auth;

public class ServiceRequestKey {
}
