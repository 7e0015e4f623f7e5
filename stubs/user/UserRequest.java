// Stand-in for a request about the signed-in user, carrying the user's ID token once set.
package user;

public class UserRequest {
    public String idToken;
    public boolean hasIdToken;
}
