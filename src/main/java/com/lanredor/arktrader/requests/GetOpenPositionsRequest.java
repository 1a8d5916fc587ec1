/*
 * Builds a GetOpenPositions command request for one account, passed as AccountId.
 */
package com.lanredor.arktrader.requests;

public class GetOpenPositionsRequest extends RestGetRequest {
    public GetOpenPositionsRequest(String accountId, RestRequestExecutionListener listener) {
        super("GetOpenPositions", listener);
        RequestParams params = getRequestParams();
        params.put("AccountId", accountId);
    }
}
