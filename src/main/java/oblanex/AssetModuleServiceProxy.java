/*
 * Implements AssetModuleService over an IBinder. Each call marshals its arguments into a Parcel
 * from obtainParcel and hands it to transact with the code in the method's name: 5, 6, 7, 9, 10,
 * 11 or 14. Every method writes the name string first and the callback binder last, with the
 * Bundles in between. Call 14 also writes a typed list of Bundles before its single Bundle.
 */
package oblanex;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

// Client-side proxy: each call writes its arguments and sends them with its transaction code.
public final class AssetModuleServiceProxy extends binder.BinderProxy implements AssetModuleService {
  @Override
  public final void callWithBundle10(String name, Bundle bundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    // The 1 marks a non-null Parcelable ahead of its contents, as AIDL readers expect. Because it
    // is written unconditionally, a null bundle fails at writeToParcel.
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    // The callback is cast to IBinder, so it must be a binder object or the cast throws.
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(10, parcel);
  }

  @Override
  public final void callWithBundleList14(String name, List<Bundle> bundles, Bundle bundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    // writeTypedList writes the list size and then each Bundle, or -1 for a null list.
    parcel.writeTypedList(bundles);
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(14, parcel);
  }

  /**
   * Same layout as callWithTwoBundles6, 7 and 11; only the transaction code differs, and that code
   * alone decides which remote method runs.
   */
  @Override
  public final void callWithTwoBundles9(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    parcel.writeInt(1);
    extraBundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(9, parcel);
  }

  @Override
  public final void callWithTwoBundles6(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    parcel.writeInt(1);
    extraBundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(6, parcel);
  }

  @Override
  public final void callWithTwoBundles11(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    parcel.writeInt(1);
    extraBundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(11, parcel);
  }

  @Override
  public final void callWithTwoBundles7(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    parcel.writeInt(1);
    extraBundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(7, parcel);
  }

  @Override
  public final void callWithBundle5(String name, Bundle bundle, AssetPackCallback assetPackCallback) {
    Parcel parcel = obtainParcel();
    parcel.writeString(name);
    parcel.writeInt(1);
    bundle.writeToParcel(parcel, 0);
    parcel.writeStrongBinder((IBinder) assetPackCallback);
    transact(5, parcel);
  }

  public AssetModuleServiceProxy(IBinder iBinder) {
    // Passes the binder, the interface descriptor string and 5 to BinderProxy.
    super(iBinder, "com.google.android.play.core.oblanex.protocol.IAssetModuleService", 5);
  }
}
