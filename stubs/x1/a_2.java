// Stand-in for the exception of a failed Play services call: its status, whose message it carries.
package x1;

import com.google.android.gms.common.api.Status;

public class a_2 extends Exception {
    public final Status d;

    public a_2(Status status) {
        super(status.f);
        d = status;
    }
}
