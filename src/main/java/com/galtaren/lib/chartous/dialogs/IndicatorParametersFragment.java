/*
 * Loads indicator defaults from an XML preference resource and shows them as a preference screen.
 * onCreateView returns the indicator_parameters layout, inflated without attaching it to the
 * container.
 */
package com.galtaren.lib.chartous.dialogs;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtaren.chart.R;

public class IndicatorParametersFragment extends PreferenceFragment {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // Defaults are written before the screen is built from the same resource; passing false
		 // writes them only once, so values the user already changed stay.
		 PreferenceManager.setDefaultValues(getActivity(), R.xml.indicator_default_preference, false);
		
		 addPreferencesFromResource(R.xml.indicator_default_preference);
		
		
	}
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.indicator_parameters, container, false);
		
		return view;
	}
}
