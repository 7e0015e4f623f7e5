// Stand-in for the client side of an AIDL interface: parcels that start with the interface
// token, sent one way to the remote binder.
package binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class BinderProxy {
  private final IBinder remote;
  private final String descriptor;

  /** version: the interface version the caller was made for; the stand-in does not check it. */
  public BinderProxy(IBinder remote, String descriptor, int version) {
    this.remote = remote;
    this.descriptor = descriptor;
  }

  protected Parcel obtainParcel() {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(descriptor);
    return parcel;
  }

  protected void transact(int code, Parcel parcel) {
    try {
      remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
    } catch (RemoteException e) {
      throw e.rethrowAsRuntimeException();
    } finally {
      parcel.recycle();
    }
  }
}
