// Stand-in for the transport's start-up job: the event store and the scheduler it reschedules with.
package scheduling;

import storage.EventStore;

public class WorkInitializer {
    public EventStore store;
    public WorkScheduler scheduler;
}
