/*
 * Builds a GetUnits command request with no parameters.
 */
package com.lanredor.arktrader.requests;

public class GetUnitsReguest extends RestGetRequest {
    public GetUnitsReguest(RestRequestExecutionListener listener) {
        super("GetUnits", listener);
    }
}
