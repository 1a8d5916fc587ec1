/*
 * Builds a request for the apigateway/admin/api/v1/currency path, passing the client id as UserId.
 */
package com.lanredor.arktrader.requests;

public class GetClientRequest extends RestGetRequest {

    public GetClientRequest(String clientId, RestRequestExecutionListener listener) {
        super("apigateway/admin/api/v1/currency", listener);
        RequestParams params = getRequestParams();
        params.put("UserId", clientId);
    }
}
