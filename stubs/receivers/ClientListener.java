// Stand-in for the receiver of analytics events.
package receivers;

import android.os.Bundle;

public interface ClientListener {
    void onEvent(String name, Bundle params);
}
