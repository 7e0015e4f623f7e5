// Stand-in for the AndroidX transition listener that does nothing unless overridden.
package transition.compat;

public class TransitionListenerAdapter implements Transition.TransitionListener {
    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionInterrupted(Transition transition) {
    }
}
