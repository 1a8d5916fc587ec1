/*
 * Builds a GetNewTick command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class GetNewTickRequest extends RestGetRequest {
    public GetNewTickRequest(RestRequestExecutionListener listener) {
        super("GetNewTick", listener);
    }
}
