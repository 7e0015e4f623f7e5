// Stand-in for the auth library's status maker: an error message becomes a failed status.
package support;

import com.google.android.gms.common.api.Status;

public class StatusFactory {
    /** INTERNAL_ERROR (8) carrying the message. */
    public static Status createStatus(String message) {
        return new Status(8, message);
    }
}
