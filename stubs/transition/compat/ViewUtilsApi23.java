// Stand-in for the AndroidX view helpers of API 23: as the ones before it.
package transition.compat;

public class ViewUtilsApi23 extends ViewUtilsApi22 {
}
