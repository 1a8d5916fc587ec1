/*
 * Builds a GetDepartments command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class GetDepartmentsRequest extends RestGetRequest {
    public GetDepartmentsRequest(RestRequestExecutionListener listener) {
        super("GetDepartments", listener);
    }
}
