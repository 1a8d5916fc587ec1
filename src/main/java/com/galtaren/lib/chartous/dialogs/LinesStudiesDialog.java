/*
 * Lists every line study registered on the activity's chart and adds the tapped one to that chart.
 * onCreateView gets the chart from the hosting activity, which must implement IChartGetter. A
 * LineStudyArrayAdapter shows the study names and keeps their metadata in the same order. A tap
 * hides the dialog and asks the chart to add a study of the chosen type. The header's edit and add
 * buttons are made invisible, so the list only offers selection.
 */
package com.galtaren.lib.chartous.dialogs;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.Chart;
import com.galtaren.lib.chartous.interfaces.IChartGetter;
import com.galtaren.lib.chartous.interfaces.IChartInfo;
import com.galtaren.lib.chartous.models.LineStudyMetaData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LinesStudiesDialog extends DialogFragment {

	/**
	 * Exposed through the accessors, but onCreateView takes its chart from the activity rather
	 * than from this field.
	 */
	private IChartInfo ChartInfo;
    
	
	
	public IChartInfo getChartInfo() {
		return ChartInfo;
	}
	public void setChartInfo(IChartInfo value) {
		ChartInfo = value;
	}
	
	public LinesStudiesDialog() {
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {

		// Both window changes come before the dialog's content is set, which requestFeature
		// requires.
		getDialog().getWindow().setBackgroundDrawableResource(android.R.color.background_dark);
	    getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	    
	    final LinesStudiesDialog dialog = this;
	    View view = inflater.inflate(R.layout.chart_lines_studies, container, false); 
	      
	    ListView lv = (ListView)view.findViewById(R.id.listView);
	    
	    
	    ((TextView)view.findViewById(R.id.tvHeaderTitle)).setText("Drawing Tools");
	    ((ImageButton)view.findViewById(R.id.btnEditItem)).setVisibility(View.INVISIBLE);
	    ((ImageButton)view.findViewById(R.id.btnAddItem)).setVisibility(View.INVISIBLE);
	    
	    
	    // Throws ClassCastException if the hosting activity does not implement IChartGetter.
	    final Chart chart = ((IChartGetter)getActivity()).getChart();
	    Collection<LineStudyMetaData> colMeta = chart.getAllRegisteredLineStudies();
	    
	    ArrayList<String> items = new ArrayList<String>();
	    for (LineStudyMetaData meta : colMeta) {
	    	items.add(meta.getName());
	    }
	    
	    // Names and metadata come from the same collection, so a list position maps directly to
	    // its metadata.
	    final LineStudyArrayAdapter lsAdapter = new LineStudyArrayAdapter(lv.getContext(), R.layout.list_text_item, colMeta);
        
	    lv.setAdapter(lsAdapter);
	    
        lv.setTextFilterEnabled(true);
        this.getDialog().registerForContextMenu(lv);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// hide leaves the fragment attached, unlike dismiss.
        		dialog.getDialog().hide();
        		
        		LineStudyMetaData meta = lsAdapter.getMeta(position);
        		// A failure to add the study is only logged at debug level; the dialog is already
        		// hidden, so the user sees no message.
        		try {
        			
					chart.AddLineStudy(meta.getLineStudyType());
				} catch (Exception e) {
					Log.d(LinesStudiesDialog.class.getName(), null, e);
				}
        		
        	};
		});
        // Single-choice mode lets the list mark the tapped row as checked.
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        getDialog().setTitle("Indicators");
		return view;
	}
	
	/**
	 * Array adapter of names whose positions line up with lstMeta, so getMeta(position) returns
	 * the metadata behind that row.
	 */
	private static class LineStudyArrayAdapter extends ArrayAdapter<String> {

		private List<LineStudyMetaData> lstMeta;

		public LineStudyArrayAdapter(Context context, int textViewResourceId, Collection<LineStudyMetaData> objects) {
			// getNames must be static because it runs inside the super call, before any instance
			// state exists.
			super(context, textViewResourceId, getNames(objects));
			// Copied into a list because a Collection has no positional access for getMeta.
			lstMeta = new ArrayList<LineStudyMetaData>(objects);
		}

		private static ArrayList<String> getNames(
				Collection<LineStudyMetaData> objects) {
			ArrayList<String> items = new ArrayList<String>();
			for (LineStudyMetaData meta : objects) {
				items.add(meta.getName());
			}
			return items;
		}
		public LineStudyMetaData getMeta(int position) {
			return lstMeta.get(position);
		}
	}
	
}
