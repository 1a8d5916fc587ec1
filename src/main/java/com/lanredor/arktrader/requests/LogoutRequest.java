/*
 * Builds a Logout command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class LogoutRequest extends RestGetRequest {
    public LogoutRequest(RestRequestExecutionListener listener) {
        super("Logout", listener);
    }
}
