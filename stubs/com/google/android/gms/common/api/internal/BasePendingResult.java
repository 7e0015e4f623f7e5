// Stand-in for a pending result: holds the result once it is set and tells its status listeners
// (at once, for a listener added after that).
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.h_2;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePendingResult<R extends h_2> {
    private R a;
    private final List<a2.x_2> b = new ArrayList<>();

    public final synchronized void g(R result) {
        a = result;
        for (a2.x_2 listener : b) listener.a(result.a());
        b.clear();
    }

    public final synchronized void c(a2.x_2 listener) {
        if (a != null) listener.a(a.a());
        else b.add(listener);
    }

    public final synchronized R h() {
        return a;
    }
}
