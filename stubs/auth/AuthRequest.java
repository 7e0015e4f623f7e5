// Stand-in for a sign-in request in flight: the session it signs into and who hears the outcome.
package auth;

import session.SessionHelper;

public class AuthRequest {
    public SessionHelper sessionHelper;
    public ResultHolder resultHolder;
}
