// Stand-in for a resolved sign-in.
package auth;

public class SignInResult {
}
