// Stand-in for the token session state: holds the refresher that reschedules token refreshes.
package api;

import token.TokenRefresher;

public class SessionState {
    public TokenRefresher tokenRefresher;
}
