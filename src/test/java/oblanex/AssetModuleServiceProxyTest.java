/*
 * Checks that AssetModuleServiceProxy turns each call into one Binder transaction on the remote
 * object. The test also checks that the parcel holds, in order, the interface token, the name, any
 * bundle list, each bundle behind an int marker, and the callback binder. A fake remote reads each
 * parcel back in that order and logs one line per call, and the test compares the log with the
 * expected order of calls.
 */
package oblanex;

import static org.junit.Assert.assertEquals;

import android.os.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetModuleServiceProxyTest {
  /**
   * Extends Binder so the proxy can write it as a strong binder, and the remote can check by
   * identity that the same object arrived.
   */
  static class Callback extends Binder implements AssetPackCallback {
  }

  private final Callback cb = new Callback();
  private final List<String> calls = new ArrayList<>();

  /** The remote service: reads each call back in the order the proxy writes it. */
  private final Binder remote = new Binder() {
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
      // Parcel.enforceInterface throws SecurityException if the proxy wrote no token, or a
      // different one, before the arguments.
      data.enforceInterface("com.google.android.play.core.oblanex.protocol.IAssetModuleService");
      StringBuilder call = new StringBuilder(code + " " + data.readString());
      if (code == 14) {
        for (Bundle b : data.createTypedArrayList(Bundle.CREATOR)) call.append(" ").append(b.getString("k"));
      }
      // Codes 5, 10 and 14 carry one bundle and the other codes carry two, so the loop reads that
      // many int-and-bundle pairs; the int logged is 1 for each bundle passed here.
      for (int i = code == 5 || code == 10 || code == 14 ? 1 : 2; i > 0; i--) {
        call.append(" ").append(data.readInt()).append(Bundle.CREATOR.createFromParcel(data).getString("k"));
      }
      // Ends with whether the binder is cb and with the unread byte count, so a trailing 0 shows
      // the proxy wrote nothing beyond the callback.
      calls.add(call.append(" ").append(data.readStrongBinder() == cb).append(data.dataAvail()).toString());
      return true;
    }
  };

  private static Bundle bundle(String value) {
    Bundle b = new Bundle();
    b.putString("k", value);
    return b;
  }

  @Test
  public void eachCallReachesTheRemoteInOrder() {
    AssetModuleServiceProxy proxy = new AssetModuleServiceProxy(remote);
    Bundle a = bundle("a"), b = bundle("b");
    proxy.callWithBundle5("n", a, cb);
    proxy.callWithTwoBundles6("n", a, b, cb);
    proxy.callWithTwoBundles7("n", a, b, cb);
    proxy.callWithTwoBundles9("n", a, b, cb);
    proxy.callWithBundle10("n", a, cb);
    proxy.callWithTwoBundles11("n", a, b, cb);
    proxy.callWithBundleList14("n", List.of(bundle("x"), bundle("y")), a, cb);
    // For example, call 6 logs code 6, name n, marker 1 with bundle a, marker 1 with bundle b,
    // then true and 0.
    assertEquals(List.of("5 n 1a true0", "6 n 1a 1b true0", "7 n 1a 1b true0", "9 n 1a 1b true0", "10 n 1a true0",
        "11 n 1a 1b true0", "14 n x y 1a true0"), calls);
  }
}
