// Stand-in for the API client's remote call: runs against a client and completes a task source.
package api;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(Object client, Object completion) throws RemoteException;
}
