// Stand-in for the transport's event store: each context's queued event times, in memory.
package storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import transport.TransportContext;

public class EventStore {
    /** Events older than this are dropped by cleanUp. */
    public static final long MAX_AGE_MILLIS = 7L * 24 * 60 * 60 * 1000;

    public final Map<TransportContext, List<Long>> events = new HashMap<>();

    /** Drops the events older than MAX_AGE_MILLIS; answers how many went. */
    public int cleanUp() {
        long oldest = System.currentTimeMillis() - MAX_AGE_MILLIS;
        int removed = 0;
        for (List<Long> times : events.values()) {
            int before = times.size();
            times.removeIf(time -> time < oldest);
            removed += before - times.size();
        }
        return removed;
    }

    /** The contexts that still have events queued. */
    public List<TransportContext> loadActiveContexts() {
        List<TransportContext> active = new ArrayList<>();
        for (Map.Entry<TransportContext, List<Long>> entry : events.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                active.add(entry.getKey());
            }
        }
        return active;
    }
}
