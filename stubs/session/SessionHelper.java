// Stand-in for the auth session: keeps the credentials applied to it.
package session;

import auth.Credentials;
import auth.ResultHolder;
import auth.TokenListener;

public class SessionHelper {
    public Credentials credentials;

    /** Applies fresh credentials to the session; account info and outcome are the caller's. */
    public static void applyCredentials(SessionHelper helper, Credentials credentials, Object accountInfo,
            Boolean isNewUser, ResultHolder resultHolder, TokenListener callback) {
        helper.credentials = credentials;
    }
}
