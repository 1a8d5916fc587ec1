/*
 * Builds a ClientAcceptOrder command request that names the account and order through AccountId
 * and OrderId. Null values are skipped by put.
 */
package com.lanredor.arktrader.requests;

public final class ClientAcceptOrderRequest extends RestGetRequest {

    public ClientAcceptOrderRequest(String accountId, String orderId, RestRequestExecutionListener listener) {
        super("ClientAcceptOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("OrderId", orderId);
    }
}
