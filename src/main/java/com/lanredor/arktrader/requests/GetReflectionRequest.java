/*
 * Builds a GetReflection command request for one account, passed as AccID.
 */
package com.lanredor.arktrader.requests;

public class GetReflectionRequest extends RestGetRequest {
    public GetReflectionRequest(String accountId, RestRequestExecutionListener listener) {
        super("GetReflection", listener);
        RequestParams params = getRequestParams();
        params.put("AccID", accountId);
    }
}
