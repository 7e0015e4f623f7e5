/*
 * Abstract AssetModuleService base on BinderStub, built with null and 0.
 */
package oblanex;

public abstract class AssetModuleServiceBase extends binder.BinderStub implements AssetModuleService {
  protected AssetModuleServiceBase() {
    super(null, 0);
  }

  public static final int FLAGS = 0;
}
