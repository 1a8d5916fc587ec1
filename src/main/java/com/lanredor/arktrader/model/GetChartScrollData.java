/*
 * Builds a GetChartScrollData REST GET request whose parameters carry a symbol, a period id given
 * as text, a row count and an optional before-date.
 */
package com.lanredor.arktrader.model;

import com.lanredor.arktrader.requests.RequestParams;
import com.lanredor.arktrader.requests.RestGetRequest;
import com.lanredor.arktrader.requests.RestRequestExecutionListener;

public class GetChartScrollData extends RestGetRequest{
	public GetChartScrollData(String symbol, String period, String beforeDate, long rowsNumber, RestRequestExecutionListener executionListener) {
		
		super("GetChartScrollData", executionListener);
		
		RequestParams params = this.getRequestParams();
		params.put("Symbol", symbol);
		params.put("PeriodID", period);
		params.put("RowsNumber", String.valueOf(rowsNumber));
		// A null before-date leaves the parameter out rather than sending it empty.
		if (beforeDate != null)
			params.put("BeforeDate", beforeDate);
	}
	
	public GetChartScrollData(String symbol, String period, RestRequestExecutionListener executionListener) {
		
		// Defaults to 100 rows and no before-date.
		this(symbol, period, null, 100, executionListener);
	}
}
