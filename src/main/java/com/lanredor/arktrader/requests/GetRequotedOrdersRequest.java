/*
 * Builds a GetRequotedOrders command request for one account, passed as AccID.
 */
package com.lanredor.arktrader.requests;

public class GetRequotedOrdersRequest extends RestGetRequest {
    public GetRequotedOrdersRequest(String accountId, RestRequestExecutionListener listener) {
        super("GetRequotedOrders", listener);
        RequestParams params = getRequestParams();
        params.put("AccID", accountId);
    }
}
