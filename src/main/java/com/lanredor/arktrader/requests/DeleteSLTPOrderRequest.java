/*
 * Builds a request for the CancelSLTP command with AccountId and OrderId. The command name differs
 * from the class name.
 */
package com.lanredor.arktrader.requests;

public class DeleteSLTPOrderRequest extends RestGetRequest {
    public DeleteSLTPOrderRequest(String accountId, String orderId, RestRequestExecutionListener listener) {
        super("CancelSLTP", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        cmdParams.put("OrderId", orderId);
    }
}
