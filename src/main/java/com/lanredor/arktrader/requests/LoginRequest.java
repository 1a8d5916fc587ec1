/*
 * Builds a Login command request carrying the credentials as userName and password.
 */
package com.lanredor.arktrader.requests;

public class LoginRequest extends RestGetRequest {

    public LoginRequest(String login, String password, RestRequestExecutionListener listener) {
        super("Login", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("userName", login);
        cmdParams.put("password", password);
    }
}
