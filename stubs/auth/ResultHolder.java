// Stand-in for the holder of a sign-in's outcome: told when it fails.
package auth;

import com.google.android.gms.common.api.Status;

public interface ResultHolder {
    void onFailure(Status status);
}
