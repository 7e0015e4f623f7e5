// Stand-in for the connected auth client: gives the channel that requests go through.
package auth;

public interface ServiceContext {
    ServiceRequestChannel getChannel();
}
