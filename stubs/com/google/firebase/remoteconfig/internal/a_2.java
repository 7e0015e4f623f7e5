// Stand-in for the remote config fetch handler: its executor (c), the cache of fetched values (e)
// and the config metadata (g).
package com.google.firebase.remoteconfig.internal;

import java.util.concurrent.Executor;

public final class a_2 {
    /** The minimum fetch interval when none is set: 12 hours, in seconds. */
    public static final long i_3 = 43200L;
    public final Executor c;
    public final g6.c_2 e;
    public final g6.e_2 g;

    public a_2(Executor executor, g6.c_2 fetched, g6.e_2 metadata) {
        c = executor;
        e = fetched;
        g = metadata;
    }
}
