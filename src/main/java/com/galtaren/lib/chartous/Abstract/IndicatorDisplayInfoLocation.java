package com.galtaren.lib.chartous.Abstract;

/**
 * Where an indicator's info text is shown.
 */
public enum IndicatorDisplayInfoLocation {


	/// <summary>
	/// Display the indicator info in the header of the chart.
	/// </summary>
	TitleBar,

	/// <summary>
	/// Display the indicator info in the YAxis, next to the corresponding min, max and current label.
	/// </summary>
	YAxis,

	/// <summary>
	/// Display the indicator info in both YAxis and in the header of the chart
	/// </summary>
	Both;
}
