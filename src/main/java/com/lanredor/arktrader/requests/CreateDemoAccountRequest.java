/*
 * Builds a CreateDemoAccount command request from the applicant's contact details, country and
 * deposit amount.
 */
package com.lanredor.arktrader.requests;

public final class CreateDemoAccountRequest extends RestGetRequest {
    public CreateDemoAccountRequest(String firstName, String tel, String email, String address, double deposit,
                                    String country, RestRequestExecutionListener listener) {
        super("CreateDemoAccount", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("fname", firstName);
        cmdParams.put("tel", tel);
        cmdParams.put("email", email);
        cmdParams.put("Address", address);
        // The deposit is turned into text by String.valueOf, so 1000 is sent as "1000.0".
        cmdParams.put("deposit", String.valueOf(deposit));
        cmdParams.put("country", country);
        // IPAddress is a fixed literal and is not taken from any argument.
        cmdParams.put("IPAddress", "Android");
    }
}
