// Stand-in for the request that increments an achievement or an event by an amount (the last number
// is the service's call kind).
package y2;

public final class d_2 {
    public final String a;
    public final int b;

    public d_2(String id, int amount, int kind) {
        a = id;
        b = amount;
    }
}
