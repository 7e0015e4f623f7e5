// Stand-in for a crash report handed to the transport queue.
package crash;

public interface QueuedReport {
    String getSessionId();
}
