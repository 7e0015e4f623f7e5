// Stand-in for the sign-in result builder: builds, checks and applies a result.
package auth;

public interface ServiceGateway {
    SignInResult buildResult(ServiceRequestKey key);

    void validate(SignInResult result);

    Object apply(SignInResult result);
}
