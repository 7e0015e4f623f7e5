// Stand-in for the fetch. There is no server to reach, so the fetch completes with what the cache
// of fetched values already holds: nothing new.
package m1;

public final class i_2 implements f3.a_2<g6.d_2, f3.i_2<g6.d_2>> {
    public i_2(com.google.firebase.remoteconfig.internal.a_2 fetchHandler,
            long minimumFetchIntervalSeconds) {
    }

    @Override
    public f3.i_2<g6.d_2> a(f3.i_2<g6.d_2> cached) {
        return cached;
    }
}
