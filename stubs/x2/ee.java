// Stand-in for the request that unlocks an achievement (the number is the service's call kind).
package x2;

public final class ee {
    public final String a;

    public ee(String achievementId, int kind) {
        a = achievementId;
    }
}
