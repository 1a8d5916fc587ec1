/*
 * Builds a ClientRejectOrder command request that names the account and order through AccountId
 * and OrderId. Null values are skipped by put.
 */
package com.lanredor.arktrader.requests;

public final class ClientRejectOrderRequest extends RestGetRequest {

    public ClientRejectOrderRequest(String accountId, String orderId, RestRequestExecutionListener listener) {
        super("ClientRejectOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("OrderId", orderId);
    }
}
