// Stand-in for the channel to the remote auth service: each call sends one request.
package auth;

import user.UserRequest;

public interface ServiceRequestChannel {
    void sendRequest(ServiceOptions options, TokenListener callback);

    void sendMessage(ServiceMessage message, TokenListener callback);

    void sendCallbackRequest(ServiceCallback request, TokenListener callback);

    void sendUserRequest(UserRequest request, TokenListener callback);

    void sendSignInRequest(UserRequest request, TokenListener callback);
}
