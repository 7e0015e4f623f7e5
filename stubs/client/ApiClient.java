// Stand-in for the connected API client that a remote call runs against.
package client;

public interface ApiClient {
}
