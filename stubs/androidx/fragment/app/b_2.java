// Stand-in for the AndroidX fragment transaction: records add/replace on a platform FragmentTransaction.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class b_2 {
    public final FragmentTransaction transaction;

    public b_2(b0_2 manager) {
        transaction = manager.manager.beginTransaction();
    }

    /** Op 1 adds the fragment to the container, op 2 replaces what the container holds. */
    public void f(int containerId, p_2 fragment, String tag, int op) {
        if (op == 2) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
    }

    /** Commits the transaction; the platform runs it on the main thread. */
    public int d() {
        return transaction.commit();
    }
}
