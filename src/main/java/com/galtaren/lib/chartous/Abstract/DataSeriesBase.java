/*
 * Stores series values as one growable double array per dimension, plus a running minimum and
 * maximum per dimension. Missing points are written as the NullValue sentinel and recognised by
 * IsNull. SetValue grows every dimension together and widens the running range. GetMinMaxValues
 * reads that range for an empty interval and scans the data for any other one. InitData must run
 * before any read or write.
 */
package com.galtaren.lib.chartous.Abstract;

import com.galtaren.lib.chartous.DataInterval;
import com.galtaren.lib.chartous.helpers.OutValue;
import com.galtaren.lib.chartous.interfaces.IDataSeries;

import java.util.Collection;

public abstract class DataSeriesBase implements IDataSeries {
	protected String _name;
	/**
	 * Indexed as [dimension][index]; every dimension array has the length _dimensionSize.
	 */
	protected double[][] _data;
	protected int _dimensionSize;
	protected int _dimensions;
	protected String _description;
	protected double[][] _minMaxValues;
	protected int _lastCalculatedIndex;

	

	public static final double NullValue = 1.122334455667789E17;
	
	public static boolean IsNull(double value) {	
		// Compared with a tiny tolerance instead of ==, so only values equal or practically equal
		// to NullValue count as missing.
		if(Math.abs(value - NullValue) < 1.1210387714598537e-44)
			return true;
		return false; 
	}
	
	protected void InitData(int dimensions) throws Exception {
		InitData(dimensions, 1024);
	}
	
	protected void InitData(int dimensions, int initialSize) throws Exception {
		if (initialSize == 0)
			throw new Exception("Initial size must be greater then zero.");

		// Accepts 1 through 10 dimensions; the one-argument overload uses an initial capacity of
		// 1024 slots per dimension.
		if (dimensions == 0 || dimensions > 10)
			throw new Exception("Dimensions must be a value between 0 and 10.");

		_data = new double[dimensions][];
		_minMaxValues = new double[initialSize][];

		for (int idx = 0; idx < dimensions; idx++) {
			_data[idx] = new double[initialSize];
			// Each range starts inverted, so the first real value sets both ends.
			_minMaxValues[idx] = new double[] { Double.MAX_VALUE, -Double.MAX_VALUE };
		}

		_dimensions = dimensions;
		_dimensionSize = initialSize;
	}

	@Override
	public double[] GetValues(int dimension) {
		return _data[dimension];
	}

	@Override
	public void SetValue(int dimension, int index, double value) {
		// Capacity doubles until it exceeds index: for example, 1024 with index 3000 grows to
		// 2048, then 4096. Every dimension is reallocated so all stay the same length, and the new
		// slots hold 0.0, not NullValue.
		if (index >= _dimensionSize) {
			do {
				_dimensionSize *= 2;
			} while (_dimensionSize <= index);

			for (int dim = 0; dim < _dimensions; dim++) {
				double[] tmp = new double[_dimensionSize];

				System.arraycopy(_data[dim], 0, tmp, 0, Math.min(_data[dim].length, tmp.length));

				_data[dim] = tmp;
			}
		}

		_data[dimension][index] = value;
		// The running range only widens. Overwriting a value never narrows it, and sentinel values
		// are kept out of it.
		if(!IsNull(value))
		{
			_minMaxValues[dimension][0] = Math.min(_minMaxValues[dimension][0], value);
			_minMaxValues[dimension][1] = Math.max(_minMaxValues[dimension][1], value);
		}
	}

	@Override
	public void Reset() {
	}

	@Override
	public void GetMinMaxValues(OutValue<Double> minValue, OutValue<Double> maxValue, DataInterval dataInterval) {
		// Empty merges the cached ranges of all dimensions. Any other interval is scanned from
		// StartIndex inclusive to EndIndex exclusive, and if every value there is missing the
		// result stays MAX_VALUE and -MAX_VALUE.
		if(dataInterval== DataInterval.Empty){
			minValue.value = _minMaxValues[0][0];
			maxValue.value = _minMaxValues[0][1];
			for(int idx=1; idx<_dimensions; idx++){
				minValue.value = Math.min(_minMaxValues[idx][0], minValue.value);
				maxValue.value = Math.max(_minMaxValues[idx][1], maxValue.value);
			}
		} else {
			minValue.value = Double.MAX_VALUE;
			maxValue.value = -Double.MAX_VALUE;
			double val;
			for (int idx=dataInterval.StartIndex; idx<dataInterval.EndIndex; idx++){
				for(int dim=0; dim<_dimensions; dim++){
					val = _data[dim][idx];
					
					if(IsNull(val)){
						continue;
					}
					
					minValue.value = Math.min(minValue.value, val);
					maxValue.value = Math.max(maxValue.value, val);
				}
			}
		}
	}

	@Override
	public abstract IDataSeries GetDataSeriesByName(String dataSeriesName);

	@Override
	public double GetValue(int dimension, int index) {
		return _data[dimension][index];
	}

	@Override
	public abstract String getName();

	@Override
	public abstract int getDimensions();

	@Override
	public abstract double get(int index);
	
	public double GetData0(int index) { return GetValue(0,index); }
	public double GetData1(int index) { return GetValue(1,index); }
	public double GetData2(int index) { return GetValue(2,index); }
	public double GetData3(int index) { return GetValue(3,index); }
	@Override
	public abstract String getDescription();
	@Override
	public abstract Collection<String> getSubNames();
	/**
	 * Moves the first endIndex values of one dimension right by interval and fills the vacated
	 * front with NullValue. For this class, GetValues returns the stored array itself, so the
	 * shift happens in place. The array must hold interval + endIndex values or arraycopy throws.
	 * Example: interval 2 and endIndex 3 turn a,b,c into null,null,a,b,c.
	 */
	public static void ShiftRight(IDataSeries series, int dim, int interval, int endIndex){
		double[] data = series.GetValues(dim);
		System.arraycopy(data, 0, data, interval, endIndex);
		for(int idx=0; idx < interval; idx++){
			data[idx] = NullValue;
		}
	}
}
