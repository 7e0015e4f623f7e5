// Stand-in for the token refresher: the current retry delay, when the next refresh is due, and
// the handler and job that run it.
package token;

import android.os.Handler;

import logging.Logger;

public class TokenRefresher {
    public static final Logger LOGGER = new Logger("TokenRefresher");

    public long delaySeconds;
    public long nextRefreshTimeMillis;
    public Handler handler;
    public Runnable refreshRunnable;
}
