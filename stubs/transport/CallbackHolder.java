// Stand-in for a token exchange in flight: the session it refreshes and who hears the outcome.
package transport;

import auth.ResultHolder;
import session.SessionHelper;

public class CallbackHolder {
    public SessionHelper sessionHelper;
    public ResultHolder resultHolder;
}
