/*
 * Builds a CloseOrder command request that closes the given lots of one ticket for an account.
 */
package com.lanredor.arktrader.requests;

public final class CloseOrderRequest extends RestGetRequest {

    public CloseOrderRequest(String accountId, double lots, String ticketId,
                             RestRequestExecutionListener listener) {
        super("CloseOrder", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("AccountId", accountId);
        // String.valueOf(double) always writes a decimal point, so 1 lot is sent as "1.0".
        cmdParams.put("Lots", String.valueOf(lots));
        cmdParams.put("TicketId", ticketId);
    }

}
