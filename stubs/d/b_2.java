// Stand-in for the mapping of a failed status to its exception.
package d;

import com.google.android.gms.common.api.Status;

public final class b_2 {
    public static x1.a_2 b(Status status) {
        return new x1.a_2(status);
    }
}
