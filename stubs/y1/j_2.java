// Stand-in for an optional pending result: a handle on the pending result it wraps.
package y1;

import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class j_2<R extends h_2> {
    public final BasePendingResult<R> a;

    public j_2(BasePendingResult<R> result) {
        a = result;
    }
}
