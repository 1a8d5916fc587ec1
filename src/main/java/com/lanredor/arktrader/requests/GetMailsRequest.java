/*
 * Builds a GetMails command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class GetMailsRequest extends RestGetRequest {
    public GetMailsRequest(RestRequestExecutionListener listener) {
        super("GetMails", listener);
    }
}
