// Stand-in for the AndroidX view helpers of API 22: as the ones before it.
package transition.compat;

public class ViewUtilsApi22 extends ViewUtilsApi21 {
}
