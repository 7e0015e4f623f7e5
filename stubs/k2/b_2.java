// Stand-in for the data a score read answers: the player's score, or null when there is none.
package k2;

public final class b_2 {
    public final n2.a_2 a;

    public b_2(n2.a_2 score) {
        a = score;
    }
}
