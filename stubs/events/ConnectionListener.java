// Stand-in for the analytics connector's listener type; the dispatcher only needs to be one.
package events;

public interface ConnectionListener {
}
