// Stand-in for the AndroidX transition: its running animators and its listeners.
package transition.compat;

import android.animation.Animator;

import java.util.ArrayList;

public abstract class Transition {
    public ArrayList<Animator> currentAnimators = new ArrayList<>();
    public ArrayList<TransitionListener> listeners;

    /**
     * Leaves an empty list in place; AndroidX sets it back to null.
     */
    public void removeListener(TransitionListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public interface TransitionListener {
        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);

        void onTransitionCancel(Transition transition);

        void onTransitionInterrupted(Transition transition);
    }
}
