/*
 * Holds a multi-dimensional series of doubles under one name and exposes each dimension as a named
 * child series. The constructor sizes the storage from the list of sub-names and creates one
 * ChildDataSeries per entry, each given its dimension index. Lookups by name and renames then work
 * over that child list.
 */
package com.galtaren.lib.chartous.Abstract;

import com.galtaren.lib.chartous.dataseries.ChildDataSeries;
import com.galtaren.lib.chartous.helpers.CollectionUtils;
import com.galtaren.lib.chartous.interfaces.ICollectionCompare;
import com.galtaren.lib.chartous.interfaces.IDataSeries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataSeries extends DataSeriesBase {

	private final List<ChildDataSeries> _childDataSeries = new ArrayList<ChildDataSeries>();

	

	/**
	 * Rejects a null or empty list. The list size becomes the dimension count, so more than ten
	 * names fails in InitData.
	 */
	public DataSeries(String name, List<String> dataSeriesNames) throws Exception {
		if (dataSeriesNames == null)
			throw new IllegalArgumentException("dataSeriesNames");

		if (dataSeriesNames.size() == 0)
			throw new Exception("At least one dimension must be provided.");

		_name = name;
		InitData(dataSeriesNames.size());

		int index = 0;
		for (String childDataSeriesName : dataSeriesNames) {
			_childDataSeries.add(new ChildDataSeries(this, index++, childDataSeriesName));
		}

	}

	@Override
	public String getName() {
		return _name;
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public int getDimensions() {
		return _dimensions;
	}
	@Override
	public Collection<String> getSubNames() {
		ArrayList<String> lst = new ArrayList<String>();
		for(ChildDataSeries ds : this._childDataSeries){
			lst.add(ds.getName());
		}
		return lst;
	}


	@Override
	public IDataSeries GetDataSeriesByName(final String dataSeriesName) {
		// Try to get the data series by name
		IDataSeries dataSeries = null;

		// Names match case-insensitively, and the series' own name is checked first; a null
		// argument throws NullPointerException here.
		if (dataSeriesName.compareToIgnoreCase(_name) == 0)
			dataSeries = this;
		else {
			dataSeries = CollectionUtils.FirstOrDefault(_childDataSeries, new ICollectionCompare<ChildDataSeries>() {

				@Override
				public boolean isEqual(ChildDataSeries childDataSeries) {

					return childDataSeries.getName().compareToIgnoreCase(dataSeriesName) == 0;
				}
			});

		}
		return dataSeries;
	}

	@Override
	public double get(int index) {

		// A plain indexed read comes from the first dimension only.
		return super.GetValue(0, index);
	}

	public void UpdateName(String name, String sep, String... subNames) {
		this._name = name;
		if(subNames == null){
			return;
		}
		// Extra sub-names beyond the child count are ignored. Example: name "MACD", sep " " and
		// sub-name "Signal" become "MACD Signal", while " Hist" already starts with sep and stays
		// as it is.
		int n = Math.min(subNames.length, this._childDataSeries.size());
		for(int i=0; i<n; i++){
			ChildDataSeries ds = this._childDataSeries.get(i);
			ds.setName(((subNames[i].startsWith(sep)?"":name+sep))+subNames[i]);
		}
	}
}
