// Stand-in for the Play Core review error: a failed review request with its error code
// (-1: no Play Store).
package reviewinternal;

public class ReviewException extends Exception {
    public ReviewException(int errorCode, int detail) {
        super("Review request failed: error " + errorCode + " (" + detail + ")");
    }
}
