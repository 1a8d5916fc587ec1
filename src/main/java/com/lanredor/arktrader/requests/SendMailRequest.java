/*
 * Calls SendMail with sender name, subject and body as query parameters, so all three travel
 * URL-encoded in the URL.
 */
package com.lanredor.arktrader.requests;

public class SendMailRequest extends RestGetRequest {
    public SendMailRequest(String senderName, String subject, String body, RestRequestExecutionListener listener) {
        super("SendMail", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("SenderName", senderName);
        cmdParams.put("Subject", subject);
        cmdParams.put("Body", body);
    }
}
