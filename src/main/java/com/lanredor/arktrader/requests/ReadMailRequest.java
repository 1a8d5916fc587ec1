/*
 * Builds a ReadMail command request that identifies one mail by MailID.
 */
package com.lanredor.arktrader.requests;

public class ReadMailRequest extends RestGetRequest {
    public ReadMailRequest(String mailId, RestRequestExecutionListener listener) {
        super("ReadMail", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("MailID", mailId);
    }
}
