// Stand-in for the synchronization guard of the event store; its critical sections run execute().
package sync;

public interface SyncGuard {
    interface ApiCallbacks {
        Object execute();
    }
}
