// Stand-in for the listener that turns a pending sign-in result into a task: on success the task
// gets the converted result, otherwise it fails with the exception mapped from the status.
package a2;

import com.google.android.gms.common.api.Status;

public final class x_2 {
    private final y1.j_2 a;
    private final f3.j_2 b;
    private final t1.g_2 c;
    private final y1.a_2 d;

    public x_2(y1.j_2 pendingResult, f3.j_2 taskSource, t1.g_2 resultConverter,
            y1.a_2 statusConverter) {
        a = pendingResult;
        b = taskSource;
        c = resultConverter;
        d = statusConverter;
    }

    @SuppressWarnings("unchecked")
    public void a(Status status) {
        if (status.C0()) b.a.s(c.a((t1.b_2) a.a.h()));
        else b.a.t(d.a(status));
    }
}
