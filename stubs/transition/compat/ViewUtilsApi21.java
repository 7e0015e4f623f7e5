// Stand-in for the AndroidX view helpers of API 21: as the ones before it.
package transition.compat;

public class ViewUtilsApi21 extends ViewUtilsBase {
}
