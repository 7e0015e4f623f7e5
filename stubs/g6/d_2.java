// Stand-in for a remote config container: a copy of its values (b) and when they were fetched (c).
package g6;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class d_2 {
    /** The fetch time of defaults. */
    public static final Date f = new Date(0L);
    public final JSONObject b;
    public final Date c;

    public d_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments,
            JSONObject personalization) throws JSONException {
        b = new JSONObject(configs.toString());
        c = fetchTime;
    }
}
