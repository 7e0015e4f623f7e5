// Stand-in for a Play Games player.
package k2;

public final class j_2 {
    private final String a;

    public j_2(String displayName) {
        a = displayName;
    }

    public String u() {
        return a;
    }
}
