// Stand-in for the client that runs Play services calls: a call runs at once, in this process.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.b_2;

public final class c_2 {
    public <T extends b_2<?>> T a(T call) {
        call.j();
        return call;
    }
}
