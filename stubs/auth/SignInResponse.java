// Stand-in for the auth service's answer to a sign-in.
package auth;

public class SignInResponse {
    public String idToken;
    public String refreshToken;
}
