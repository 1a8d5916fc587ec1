/*
 * Offers the indicator types that can be added to a chart as a picker dialog whose rows are
 * indicator classes, each labelled by its Indicator annotation. The caller supplies an item click
 * listener that may arrive before or after the view exists. setOnItemClickListener stores the
 * listener and attaches it at once if the list is already built, and onCreateView attaches any
 * stored one. The caller reads the clicked class back from the adapter and creates the indicator
 * itself.
 */
package com.galtaren.lib.chartous.dialogs;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.Abstract.IndicatorBase;
import com.galtaren.lib.chartous.annotations.Indicator;
import com.galtaren.lib.chartous.indicators.AverageDirectionalMovementIndex;
import com.galtaren.lib.chartous.indicators.BalanceOfPower;
import com.galtaren.lib.chartous.indicators.Beta;
import com.galtaren.lib.chartous.indicators.BollingerBands;
import com.galtaren.lib.chartous.indicators.ExponentialMovingAverage;
import com.galtaren.lib.chartous.indicators.HilbertTransformDominantCyclePeriod;
import com.galtaren.lib.chartous.indicators.HilbertTransformDominantCyclePhase;
import com.galtaren.lib.chartous.indicators.HilbertTransformInstantaneousTrendline;
import com.galtaren.lib.chartous.indicators.HilbertTransformSineWave;
import com.galtaren.lib.chartous.indicators.HilbertTransformTrendVsCycleMode;
import com.galtaren.lib.chartous.indicators.KaufmanAdaptiveMovingAverage;
import com.galtaren.lib.chartous.indicators.KeltnerChannel;
import com.galtaren.lib.chartous.indicators.MACD;
import com.galtaren.lib.chartous.indicators.Momentum;
import com.galtaren.lib.chartous.indicators.RelativeStrengthIndex;
import com.galtaren.lib.chartous.indicators.ReversalSignal;
import com.galtaren.lib.chartous.indicators.SimpleMovingAverage;
import com.galtaren.lib.chartous.indicators.Stochastic;
import com.galtaren.lib.chartous.indicators.TripleExponentialMovingAverage;
import com.galtaren.lib.chartous.indicators.TripleExponentialMovingAverageT3;
import com.galtaren.lib.chartous.indicators.WeightedMovingAverage;

/**
 * Simple fragment of indicators list.
 *
 */
public class ChartNewIndicatorsListDialog extends DialogFragment {
	
	/**
	 * Kept so that a listener set before onCreateView can be attached once the list is created.
	 */
	AdapterView.OnItemClickListener listenerOnItemClick;
	private ListView viewList;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {		
		final View v = inflater.inflate(R.layout.chart_indicators_list, container, false);
		
		//remove list header from this UI
		v.findViewById(R.id.list_header).setVisibility(View.GONE);
		
		viewList = (ListView) v.findViewById(R.id.listView);
		final IndicatorAdapter adapter = new IndicatorAdapter(v.getContext());

		// The order of these calls sets both the display order and the position passed to the
		// click listener. Each class added must carry the Indicator annotation, because getView
		// reads its Name.
		adapter.add(SimpleMovingAverage.class);
		adapter.add(ExponentialMovingAverage.class);
		adapter.add(AverageDirectionalMovementIndex.class);
		adapter.add(BalanceOfPower.class);
		adapter.add(Beta.class);
		adapter.add(BollingerBands.class);
		adapter.add(HilbertTransformDominantCyclePeriod.class);
		adapter.add(HilbertTransformDominantCyclePhase.class);
		adapter.add(HilbertTransformInstantaneousTrendline.class);
		adapter.add(HilbertTransformSineWave.class);
		adapter.add(HilbertTransformTrendVsCycleMode.class);
		adapter.add(KaufmanAdaptiveMovingAverage.class);
		adapter.add(KeltnerChannel.class);
		adapter.add(MACD.class);
		adapter.add(Momentum.class);
		adapter.add(RelativeStrengthIndex.class);
		adapter.add(ReversalSignal.class);
		adapter.add(Stochastic.class);
		adapter.add(TripleExponentialMovingAverage.class);
		adapter.add(TripleExponentialMovingAverageT3.class);
		adapter.add(WeightedMovingAverage.class);
		
		viewList.setAdapter(adapter);
		// Covers a listener that was set before this view existed, the usual case when the caller
		// sets it right after show().
		if (listenerOnItemClick != null)
			viewList.setOnItemClickListener(listenerOnItemClick);
		
		return v;
	}
	
	/**
	 * Allows the chart indicators list users to add an event handler to the ListView setOnItemclickListener
	 * @param listener
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		listenerOnItemClick = listener;
		if (viewList != null)
			viewList.setOnItemClickListener(listenerOnItemClick);
	}
	
	/**
	 * An inner class rather than a static one, because the constructor calls the fragment's
	 * getActivity(), so the fragment must be attached at that point.
	 */
	protected class IndicatorAdapter extends ArrayAdapter<Class<? extends IndicatorBase>>  {
		private LayoutInflater mInflater;
		public IndicatorAdapter(Context context) {
			super(context, R.layout.list_text_item);
			mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Reuses a recycled row when one is given; the row layout's root is cast to TextView,
			// so it must be one.
			if (view == null) {
				view = mInflater.inflate(R.layout.list_text_item, null);
			}
			final TextView tw = (TextView) view;
			final Class<?> t = (Class<?>) getItem(position);
			// getAnnotation returns null for a class without Indicator, and the next line then
			// throws NullPointerException, so every listed class must be annotated.
			final Indicator indicatorAnnotation = (Indicator) t.getAnnotation(Indicator.class);
			tw.setText(indicatorAnnotation.Name());
			return view;
		}
	}
}
