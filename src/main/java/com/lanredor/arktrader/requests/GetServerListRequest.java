/*
 * Builds a request with no parameters whose command name is empty.
 */
package com.lanredor.arktrader.requests;

public class GetServerListRequest extends RestGetRequest {
    public GetServerListRequest(RestRequestExecutionListener listener) {
        super("", listener);
    }
}
