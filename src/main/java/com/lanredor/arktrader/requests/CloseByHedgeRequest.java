/*
 * Builds a CloseByHedge command request for an account, a lot size and two tickets.
 */
package com.lanredor.arktrader.requests;

public class CloseByHedgeRequest extends RestGetRequest {
    public CloseByHedgeRequest(String accountId, double lots, String ticket1, String ticket2,
                               RestRequestExecutionListener listener) {
        super("CloseByHedge", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        // lots is rendered with String.valueOf, so 0.5 becomes "0.5" and 2 becomes "2.0".
        cmdParams.put("Lots", String.valueOf(lots));
        cmdParams.put("Ticket1", ticket1);
        cmdParams.put("Ticket2", ticket2);
    }
}
