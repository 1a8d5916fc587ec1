/*
 * Builds a GetGlobals command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class GetGlobalsRequest extends RestGetRequest {
    public GetGlobalsRequest(RestRequestExecutionListener listener) {
        super("GetGlobals", listener);
    }
}
