// Stand-in for the callback binder through which the asset module service answers.
package oblanex;

public interface AssetPackCallback {
}
