/*
 * Builds a ChangePassword command request with the old password, new password and confirmation as
 * OldPW, NewPW and ConfirmNewPW. Any null argument is silently left out of the parameters.
 */
package com.lanredor.arktrader.requests;

public class ChangePasswordRequest extends RestGetRequest {
    public ChangePasswordRequest(String oldPassword, String newPassword, String confirmNewPassword,
                                 RestRequestExecutionListener listener) {
        super("ChangePassword", listener);
        RequestParams cmdParams = getRequestParams();
        cmdParams.put("OldPW", oldPassword);
        cmdParams.put("NewPW", newPassword);
        cmdParams.put("ConfirmNewPW", confirmNewPassword);
    }
}
