// Stand-in for the work that stores the remote config settings in the config metadata.
package c3;

import java.util.concurrent.Callable;

public final class f4_2 implements Callable<Void> {
    private final f6.c_2 a;
    private final f6.h_2 b;

    public f4_2(f6.c_2 remoteConfig, f6.h_2 settings) {
        a = remoteConfig;
        b = settings;
    }

    @Override
    public Void call() {
        a.g.g.a.edit().putLong("minimum_fetch_interval_in_seconds", b.a).commit();
        return null;
    }
}
