package transition.compat;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.garrolix.klondikesolitaire.R;

/**
 * This listener is used to track the progress of a transition on a view and its
 * position in the view overlay. If the View is currently in a parent's overlay
 * then this listener will automatically remove the overlay upon completion of
 * the transition.
 */
public class OverlayTransitionListener extends TransitionListenerAdapter {
    public final ViewGroup overlayHost;
    public final View overlayView;
    public final View taggedView;
    public final Visibility visibility;

    public OverlayTransitionListener(Visibility visibility,
                                     ViewGroup overlayHost, View overlayView, View taggedView) {
        this.visibility = visibility;
        this.overlayHost = overlayHost;
        this.overlayView = overlayView;
        this.taggedView = taggedView;
    }

    @Override
    public void onTransitionCancel(Transition transition) {
        // Cancel removes only the overlay view. The tag and this listener stay until
        // onTransitionEnd.
        overlayHost.getOverlay().remove(overlayView);
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // Clears the tag saved for this overlay, removes the view, and unregisters this listener
        // so the cleanup runs once.
        taggedView.setTag(R.id.save_overlay_view, null);
        overlayHost.getOverlay().remove(overlayView);
        transition.removeListener(this);

    }

    @Override
    public void onTransitionStart(Transition transition) {
        // A view without a parent is added to the host overlay. A view that already has a parent
        // interrupts the earlier transition instead.
        if (overlayView.getParent() == null) {
            overlayHost.getOverlay().add(overlayView);
        } else {
            final int numOldAnims = visibility.currentAnimators.size();
            // Cancelling from the end keeps the remaining indices valid if a cancelled animator is
            // removed from currentAnimators.
            for (int i = numOldAnims - 1; i >= 0; i--) {
                visibility.currentAnimators.get(i).cancel();
            }
            if (visibility.listeners != null && visibility.listeners.size() > 0) {
                @SuppressWarnings("unchecked")
                ArrayList<Transition.TransitionListener> tmpListeners =
                        (ArrayList<Transition.TransitionListener>) visibility.listeners.clone();
                int numListeners = tmpListeners.size();
                for (int i = 0; i < numListeners; ++i) {
                    Transition.TransitionListener listener = tmpListeners.get(i);
                    listener.onTransitionInterrupted(visibility);
                }
            }
        }
    }

}
