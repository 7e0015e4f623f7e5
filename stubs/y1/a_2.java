// Stand-in for the mapping of a failed status to an exception.
package y1;

import com.google.android.gms.common.api.Status;

public interface a_2 {
    Exception a(Status status);
}
