package com.lanredor.arktrader.model;

import com.lanredor.arktrader.requests.RequestParams;
import com.lanredor.arktrader.requests.RestGetRequest;
import com.lanredor.arktrader.requests.RestRequestExecutionListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Class GetChartData.
 */
public class GetChartData extends RestGetRequest {

	
	/** The Constant format. */
	private final static SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

	/**
	 * Instantiates a new gets the chart data.
	 *
	 * @param symbol the symbol
	 * @param period the period
	 * @param afterDate the after date
	 * @param executionListener the execution listener
	 */
	public GetChartData(String symbol, ServiceConstants.CHART_PERIOD period, Date afterDate, RestRequestExecutionListener executionListener) {
		
		// The service name passed to super selects the remote endpoint for this request.
		super("GetChartData", executionListener);
		
		RequestParams params = this.getRequestParams();
		params.put("Symbol", symbol);
		// The period enum is sent as its numeric value, not its name.
		params.put("PeriodID", String.valueOf(period.getValue()));
		// AfterDate is omitted when null; otherwise it is formatted as day/month/year, for example
		// 05/03/2021.
		if (afterDate != null)
			params.put("AfterDate", format.format(afterDate));
	}
	
	/**
	 * Instantiates a new gets the chart data.
	 *
	 * @param symbol the symbol
	 * @param period the period
	 * @param executionListener the execution listener
	 */
	public GetChartData(String symbol, ServiceConstants.CHART_PERIOD period, RestRequestExecutionListener executionListener) {
		
		// Passes a null date so the AfterDate parameter is left out.
		this(symbol, period, null, executionListener);
	}
}
