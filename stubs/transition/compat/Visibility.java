// Stand-in for the AndroidX transition that shows or hides views.
package transition.compat;

public class Visibility extends Transition {
}
