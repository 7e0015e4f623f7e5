// Stand-in for the remote config settings: the minimum fetch interval, in seconds.
package f6;

public final class h_2 {
    public final long a;

    public h_2(b_2 builder, Object unused) {
        a = builder.a;
    }

    // Stand-in for the settings builder.
    public static final class b_2 {
        public long a = com.google.firebase.remoteconfig.internal.a_2.i_3;
    }
}
