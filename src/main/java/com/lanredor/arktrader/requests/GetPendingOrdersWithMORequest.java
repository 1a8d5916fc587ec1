/*
 * Builds a GetPendingOrdersWithMO command request for one account, passed as AccountId.
 */
package com.lanredor.arktrader.requests;

public class GetPendingOrdersWithMORequest extends RestGetRequest {
    public GetPendingOrdersWithMORequest(String accountId, RestRequestExecutionListener listener) {
        super("GetPendingOrdersWithMO", listener);
        RequestParams params = getRequestParams();
        params.put("AccountId", accountId);
    }
}
