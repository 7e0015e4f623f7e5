// Stand-in for the auth service's answer to a token exchange.
package auth;

public class TokenResponse {
    public String idToken;
    public String refreshToken;
}
