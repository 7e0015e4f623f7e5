// Stand-in for a transport destination that events are queued for.
package transport;

public class TransportContext {
}
