// Stand-in for the wrapper that hands asset pack loads on to the loader it holds.
package assetloading;

public class PackLoaderWrapper {
    public final PackLoader loader;

    public PackLoaderWrapper(PackLoader loader) {
        this.loader = loader;
    }
}
