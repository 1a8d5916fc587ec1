/*
 * Builds a GetAllSymbols command request for one account and always adds withgroups=true.
 */
package com.lanredor.arktrader.requests;

public class GetAllSymbolsRequest extends RestGetRequest {
    public GetAllSymbolsRequest(String accountId, RestRequestExecutionListener listener) {
        super("GetAllSymbols", listener);
        RequestParams params = getRequestParams();
        params.put("AccountID", accountId);
        params.put("withgroups", "true");
    }
}
