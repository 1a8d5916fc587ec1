/*
 * Builds a GetAccountSumm command request with the account passed as AccId.
 */
package com.lanredor.arktrader.requests;

public class GetAccountSummRequest extends RestGetRequest {
    public GetAccountSummRequest(String accountId, RestRequestExecutionListener listener) {
        super("GetAccountSumm", listener);
        RequestParams params = getRequestParams();
        params.put("AccId", accountId);
    }
}
