// Stand-in for a lazy value source: get() gives the value.
package oblanex;

public interface ValueProvider {
  Object get();
}
