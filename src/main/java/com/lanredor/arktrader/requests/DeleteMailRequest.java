/*
 * Builds a DeleteMail command request that identifies one mail by MailID.
 */
package com.lanredor.arktrader.requests;

public class DeleteMailRequest extends RestGetRequest {
    public DeleteMailRequest(String mailId, RestRequestExecutionListener listener) {
        super("DeleteMail", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("MailID", mailId);
    }
}
