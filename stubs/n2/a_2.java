// Stand-in for a leaderboard score: the raw score and the day it was submitted (b, an epoch day).
package n2;

import java.time.LocalDate;

public final class a_2 {
    private final long a;
    public final long b = LocalDate.now().toEpochDay();

    public a_2(long score) {
        a = score;
    }

    public long j() {
        return a;
    }
}
