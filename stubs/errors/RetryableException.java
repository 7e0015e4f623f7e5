// Stand-in for a failure worth retrying later (e.g. the token service was unreachable).
package errors;

public class RetryableException extends Exception {
}
