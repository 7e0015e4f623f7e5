// Stand-in for the callback through which the auth service answers a request.
package auth;

public interface TokenListener {
    void onResponse(Object result);

    void onError(String message);
}
