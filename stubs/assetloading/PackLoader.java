// Stand-in for the asset pack loader that a provider supplies.
package assetloading;

public interface PackLoader {
}
