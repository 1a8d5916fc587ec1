/*
 * Builds a DeliverSymbol command request. Amounts and ids arrive as strings and are put unchanged.
 */
package com.lanredor.arktrader.requests;

public class DeliverSymbolRequest extends RestGetRequest {
    public DeliverSymbolRequest(String accountId, String symbol, String items, String totalAmount, String deptId, String note, RestRequestExecutionListener listener) {
        super("DeliverSymbol", listener);
        RequestParams params = getRequestParams();
        params.put("AccountId", accountId);
        params.put("Symbol", symbol);
        params.put("Items", items);
        params.put("TotalAmount", totalAmount);
        params.put("DeptID", deptId);
        // BuySell and TicketID are fixed literals, so every request from this class sends the same
        // two values for them.
        params.put("BuySell", "1");
        params.put("TicketID", "0");
        params.put("Note", note);
    }
}
