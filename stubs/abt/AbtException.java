// Stand-in for the A/B testing library's failure: the experiments could not be replaced.
package abt;

public class AbtException extends Exception {
    public AbtException(String message) {
        super(message);
    }
}
