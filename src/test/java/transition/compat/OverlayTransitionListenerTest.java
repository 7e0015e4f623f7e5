/*
 * Tests the transition listener that shows a view in a host's overlay while a transition runs.
 * Starting the transition adds the view to the host, and cancelling or ending it removes the view.
 * Only the end also clears the saved-overlay tag and unregisters the listener. Starting again
 * while the view already has a parent interrupts the earlier transition the listener was built
 * with.
 */
package transition.compat;

import static org.junit.Assert.*;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.*;

import net.garrolix.klondikesolitaire.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OverlayTransitionListenerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout host = new FrameLayout(context);
    private final View view = new View(context), tagged = new View(context);
    private final Visibility earlier = new Visibility(), current = new Visibility();
    private final OverlayTransitionListener listener = new OverlayTransitionListener(earlier, host, view, tagged);

    @Test
    public void overlayViewAddedOnStartRemovedOnCancelAndEnd() {
        // The tag on tagged points at view, so the test can check when the listener clears it.
        tagged.setTag(R.id.save_overlay_view, view);
        current.listeners = new ArrayList<>(List.of(listener));
        listener.onTransitionStart(current);
        assertNotNull(view.getParent());
        // Cancel removes the view but keeps the tag. End removes the view, clears the tag and
        // drops the listener from the transition.
        listener.onTransitionCancel(current);
        assertNull(view.getParent());
        assertSame(view, tagged.getTag(R.id.save_overlay_view));
        listener.onTransitionStart(current);
        listener.onTransitionEnd(current);
        assertNull(view.getParent());
        assertNull(tagged.getTag(R.id.save_overlay_view));
        assertTrue(current.listeners.isEmpty());
    }

    @Test
    public void startOfParentedViewInterruptsEarlierTransition() {
        host.addView(view);
        listener.onTransitionStart(current);
        var a = ValueAnimator.ofFloat(0, 1);
        var b = ValueAnimator.ofFloat(0, 1);
        a.start();
        b.start();
        earlier.currentAnimators.addAll(List.of(a, b));
        var interrupted = new ArrayList<Transition>();
        earlier.listeners = new ArrayList<>(List.of(new TransitionListenerAdapter() {
            @Override
            public void onTransitionInterrupted(Transition transition) {
                interrupted.add(transition);
            }
        }));
        // The second start cancels the earlier transition's running animators, notifies its
        // listeners once, and leaves the view in the host.
        listener.onTransitionStart(current);
        assertFalse(a.isStarted() || b.isStarted());
        assertEquals(List.of(earlier), interrupted);
        assertSame(host, view.getParent());
    }
}
