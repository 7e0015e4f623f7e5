// Stand-in for the options payload of an auth request.
package auth;

public class ServiceOptions {
}
