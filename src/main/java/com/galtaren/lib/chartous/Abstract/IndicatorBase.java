/*
 * Base for chart indicators: it keeps the indicator's data series, parameters, chart info,
 * selection state and an array of painter slots, and leaves calculation, titles and colours to
 * subclasses. The constructor sizes the painter slots through InitPainters. getTitles asks for one
 * title per slot, and GetPainter fills slots lazily while handing each painter the current chart
 * info. Range queries and hit testing both read the data series, so it must be set before
 * GetMinMax or CanBeSelected is called.
 */
package com.galtaren.lib.chartous.Abstract;

import android.graphics.PointF;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.helpers.GeometryUtils;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.interfaces.IDataSeries;
import com.galtaren.lib.chartous.interfaces.IDataSeriesPainter;
import com.galtaren.lib.chartous.interfaces.IIndicator;
import com.galtaren.lib.chartous.interfaces.IXValueProvider;
import com.galtaren.lib.chartous.interfaces.IYValueProvider;
import com.tictactec.ta.lib.RetCode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class IndicatorBase implements IIndicator {
	public static final String SubSeriesDelimiter =" ";
	/**
	 * Treats only TA-Lib's RetCode.Success as a successful calculation; HasErrors is its exact
	 * negation.
	 */
	public static boolean IsCalcOk(RetCode retCode) {
		return retCode == RetCode.Success;
	}

	public static boolean HasErrors(RetCode retCode) {
		return retCode != RetCode.Success;
	}
	private boolean Selected;
	
	protected boolean _calculated;
	protected int _lastVisibleStartIndex;
	protected int _lastVisibleEndIndex;
	protected IDataSeriesPainter[] _painters;
	private IChartInfo ChartInfo;

	private boolean HasCalculationErrors;
	private IndicatorParameters Parameters;
	private List<PointF> SelectionPoints;
	private IDataSeries DataSeries;
	@Override 
	public boolean isSelected(){
		return this.Selected;
	}
	@Override
	public void setSelected(boolean value){
		this.Selected = value;
	}
	@Override 
	public IDataSeries getDataSeries(){
		return this.DataSeries; 
	}
	public void setDataSeries(IDataSeries value){
		this.DataSeries =value;
	}
	
	@Override
	public Iterable<String> getTitles() {
		ArrayList<String> titles = new ArrayList<String>();
		for (int ind = 0; ind < _painters.length; ind++)
			titles.add(GetFullTitle(ind));
		return titles;
	}

	@Override
	public IndicatorParameters getParameters(){
		return this.Parameters;
	}
	@Override
	public void setParameters(IndicatorParameters value){
		this.Parameters = value;
	}

	protected IndicatorBase() {
		

		// InitPainters is overridable and runs before any subclass field initialisers, so an
		// override must not rely on subclass fields.
		InitPainters();
		HasCalculationErrors = false;
		
	}

	@Override
	public List<PointF> getSelectionPoints() {
		return SelectionPoints;
	}
	public void setSelectionPoints( List<PointF> value){
		SelectionPoints = value;
	}
	@Override
	public boolean isHasCalculationErrors(){
		return this.HasCalculationErrors;
		
	}
	public void setHasCalculationErrors(boolean value){
		this.HasCalculationErrors = value;
	}
	@Override
	public IChartInfo getChartInfo(){
		return ChartInfo;
		
	}

	@Override
	public void setChartInfo(IChartInfo value) {
		ChartInfo = value;
		
	}
	@Override
	public abstract void Calculate(int startIndex, int endIndex, boolean forceCalculation);
	@Override
	public void GetMinMax(OutValue<Double> minValue, OutValue<Double> maxValue, int startIndex, int endIndex) {
		// Delegates to the series' GetMinMaxValues with a DataInterval built from the two indexes.
		DataSeries.GetMinMaxValues(minValue,maxValue, new DataInterval (startIndex, endIndex));
	}

	@Override
	public boolean CanBeSelected(IXValueProvider xValueProvider, IYValueProvider yValueProvider, int startIndex, int endIndex, PointF point) {
		// The list is reused and cleared, so a failed hit test also drops the points of an earlier
		// selection.
		if (SelectionPoints == null)
			SelectionPoints = new ArrayList<PointF>();
		else
			SelectionPoints.clear();

		// Find the first dimension having a line segment close to the point
		int selectedDimension = -1;
		// Dimensions are tried in order, and the outer condition stops at the first hit because
		// break only leaves the inner loop.
		for (int dim = 0; dim < DataSeries.getDimensions() && selectedDimension == -1; dim++) {
			int previousIndex = -1;
			for (int idx = startIndex + 1; idx < endIndex; idx++) {
				double value = DataSeries.GetValue(dim, idx);
				// A missing value breaks the line, so no segment is formed across a gap.
				if (DataSeriesBase.IsNull(value)) {
					previousIndex = -1;
				} else {
					if (previousIndex != -1) {
						float previousX = xValueProvider.GetX(previousIndex);
						float x = xValueProvider.GetX(idx);
						double previousValue = DataSeries.GetValue(dim, previousIndex);
						float y = yValueProvider.GetY(value);
						float previousY = yValueProvider.GetY(previousValue);
						// The point must lie within 25 units, in the coordinates returned by the
						// value providers, of the segment joining two consecutive present values.
						if (GeometryUtils.CloseToSegment(point, new PointF(previousX, previousY), new PointF(x, y), 25.0F)) {
							selectedDimension = dim;
							break;
						}
					}
					previousIndex = idx;
				}
			}
		}

		// Mark every fifth value of the selected dimension
		if (selectedDimension != -1) {
			// Example: startIndex 10 and endIndex 30 mark indices 10, 15, 20 and 25 when those
			// values are present.
			for (int idx = startIndex; idx < endIndex; idx += 5) {
				double value = DataSeries.GetValue(selectedDimension, idx);
				if (!DataSeriesBase.IsNull(value)) {
					SelectionPoints.add(new PointF(xValueProvider.GetX(idx), yValueProvider.GetY(value)));
				}
			}
		}
		return selectedDimension != -1;
	}

	protected void InitPainters() {
		InitPainters(1);
	}

	protected void InitPainters(int count) {
		_painters = new IDataSeriesPainter[count];
	}

	@SuppressWarnings("unchecked")
	protected <T extends IDataSeriesPainter> T GetPainter(Class<T> painterClass, int index) throws IllegalAccessException,
			InstantiationException {
		// Painters are created once per slot by reflection, so the class needs an accessible
		// no-argument constructor; the chart info is refreshed on every call. If a slot already
		// holds a different class, the unchecked cast fails at the caller with ClassCastException,
		// and an index past the slot count throws ArrayIndexOutOfBoundsException.
		if (_painters[index] == null)
			_painters[index] = painterClass.newInstance();
		IDataSeriesPainter painter = _painters[index];
		painter.SetChartInfo(ChartInfo);
		return (T) painter;
	}

	protected abstract String GetFullTitle(int index);

	@Override
	public abstract int GetInfoColor(int dataSeriesIndex);
	
	@Override
	public abstract void UpdateDataSeriesTitle();

	@Override
	public abstract Collection<IDataSeriesPainter> getPainters() throws InstantiationException, IllegalAccessException;

}
