// Stand-in for the service side of an AIDL interface: a platform Binder under the descriptor.
package binder;

import android.os.Binder;

public class BinderStub extends Binder {
  /** version: the interface version; the stand-in does not check it. */
  public BinderStub(String descriptor, int version) {
    super(descriptor);
  }
}
