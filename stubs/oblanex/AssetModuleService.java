// Stand-in for the asset module service interface: the calls its proxy sends.
package oblanex;

import android.os.Bundle;

import java.util.List;

public interface AssetModuleService {
  void callWithBundle5(String name, Bundle bundle, AssetPackCallback callback);

  void callWithTwoBundles6(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback callback);

  void callWithTwoBundles7(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback callback);

  void callWithTwoBundles9(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback callback);

  void callWithBundle10(String name, Bundle bundle, AssetPackCallback callback);

  void callWithTwoBundles11(String name, Bundle bundle, Bundle extraBundle, AssetPackCallback callback);

  void callWithBundleList14(String name, List<Bundle> bundles, Bundle bundle, AssetPackCallback callback);
}
