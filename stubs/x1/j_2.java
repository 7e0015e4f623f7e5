// Stand-in for a pending result that its maker sets directly.
package x1;

import com.google.android.gms.common.api.c_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class j_2<R extends h_2> extends BasePendingResult<R> {
    public j_2(c_2 client) {
    }
}
