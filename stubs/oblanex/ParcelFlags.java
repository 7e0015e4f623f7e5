// Stand-in for the parcel helper's version constant.
package oblanex;

public class ParcelFlags {
  public static final int PARCEL_VERSION = 0;
}
