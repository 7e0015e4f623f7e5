// Stand-in for the transport's upload scheduler.
package scheduling;

import transport.TransportContext;

public interface WorkScheduler {
    void schedule(TransportContext context, int attempt);
}
