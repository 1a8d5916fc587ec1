/*
 * Builds a GetMWNewTick command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class GetMWNewTickRequest extends RestGetRequest {
    public GetMWNewTickRequest(RestRequestExecutionListener listener) {
        super("GetMWNewTick", listener);
    }
}
