/*
 * Sends the device's push token, a device label and the user id to SendTokenToDataBase as three
 * query parameters.
 */
package com.lanredor.arktrader.requests;

public class SendFcmTokenRequest extends RestGetRequest {
    public SendFcmTokenRequest(String token, String device, String userId, RestRequestExecutionListener listener) {
        super("SendTokenToDataBase", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("Token", token);
        cmdParams.put("Device", device);
        cmdParams.put("UserID", userId);
    }
}
