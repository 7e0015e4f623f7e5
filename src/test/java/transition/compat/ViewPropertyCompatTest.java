/*
 * Checks that ViewPropertyCompat uses the API 29 implementation on this runtime, writing
 * transition alpha separately from alpha and setting all four view bounds at once.
 */
package transition.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewPropertyCompatTest {
    @Test
    public void transitionAlphaAndLayoutGoThroughApi29() {
        View view = new View(RuntimeEnvironment.getApplication());
        assertTrue(ViewPropertyCompat.impl instanceof ViewUtilsApi29);
        ViewPropertyCompat.TRANSITION_ALPHA.set(view, 0.25f);
        // Transition alpha changes alone; plain alpha stays at 1.
        assertEquals(List.of(0.25f, 0.25f, 1f),
                List.of(view.getTransitionAlpha(), ViewPropertyCompat.TRANSITION_ALPHA.get(view), view.getAlpha()));
        // Right and bottom are absolute edges, not sizes: this gives a view 29 wide and 38 high.
        ViewPropertyCompat.setLeftTopRightBottom(view, 1, 2, 30, 40);
        assertEquals(List.of(1, 2, 30, 40), List.of(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
    }
}
