/*
 * Builds a GetHistory command request that asks either for an explicit date range or for a paged
 * or last-days query. The choice depends only on whether both dates are supplied.
 */
package com.lanredor.arktrader.requests;

public class GetHistoryRequest extends RestGetRequest {
    public GetHistoryRequest(String accountId, String from, String to, boolean isPaging, int lastxDays, RestRequestExecutionListener listener) {
        super("GetHistory", listener);
        // Both dates must be non-null to use the range. If either is null the else branch runs,
        // and FromDate and ToDate are never sent.
        if (from != null && to != null) {
            RequestParams params = getRequestParams();
            params.put("AccountId", accountId);
            params.put("FromDate", from);
            params.put("ToDate", to);
            params.put("isPaging", String.valueOf(isPaging));
        } else {
            RequestParams params = getRequestParams();
            params.put("AccountId", accountId);
            params.put("isPaging", String.valueOf(isPaging));
            // A zero or negative day count leaves out lastXdays, so lastxDays 0 sends only
            // AccountId and isPaging.
            if (lastxDays > 0) {
                params.put("lastXdays", String.valueOf(lastxDays));
            }
        }
    }
}
