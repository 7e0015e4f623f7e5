// Stand-in for the signed-in user of the auth library.
package user;

public interface AuthUser {
    String getIdToken();
}
