/*
 * Inflates the parameters_list layout into itself, then adds a separator and an editor view for
 * each parameter of a ParameterGroup. Rows are built when setParameters receives a group, or
 * during construction in layout-editor mode from the demo object. validateChanges and applyChanges
 * pass through to the held group. A missing group counts as nothing to validate or apply.
 */
package com.galtaren.lib.chartous.dialogs.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.dialogs.ChartIndicatorsListDialog;
import com.galtaren.lib.chartous.dialogs.IndicatorParametersDialog;
import com.galtaren.lib.chartous.helpers.parameters.ParameterBase;
import com.galtaren.lib.chartous.helpers.parameters.ParameterGroup;

public class IndicatorParameterGroupView extends LinearLayout {

/**
 * Group whose rows are shown; null until setParameters is called.
 */
private ParameterGroup mParameters;
	
	public IndicatorParameterGroupView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public IndicatorParameterGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(context);
	}
	
	public void setParameters(ParameterGroup parameters) {
		mParameters = parameters;
		// viewInflated is set by init in every constructor; a null group is stored but builds no
		// rows, and each call appends rows after any already added.
		if (viewInflated != null && parameters != null) {
			fillParameters(parameters);
			viewInflated.invalidate();
			viewInflated.getParent().bringChildToFront(viewInflated);
			viewInflated.setFocusable(true);
			viewInflated.clearFocus();
		} 
	}
	
	
	private LinearLayout viewInflated = null;
	private LayoutInflater mInflater;
	private Context mContext;
	
	private void init(Context context) {
	    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // With this view as root, inflate attaches the layout and returns the root itself, so
	    // viewInflated refers to this view.
	    viewInflated = (LinearLayout) mInflater.inflate(R.layout.parameters_list, this);
	    
	    if (isInEditMode()) {
	    	fillParameters(getDemoEditGroup((Activity) context));
	    } else if (mParameters != null) {
	    	fillParameters(mParameters);
	    }
	}
	
	/**
	 * Rows appear in the order the group returns its parameters.
	 */
	private void fillParameters(ParameterGroup parameters) {
		for (ParameterBase param : parameters.getParameters()) {
			addView(param);
		}
	}
	
	private void addView(ParameterBase parameter) {
		// Guards against calls made before init has inflated the layout.
		if (viewInflated == null || mInflater == null) {
			return;
		}
		
		parameter.getPropertyField();
		if (!(parameter instanceof ParameterBase)) {
			return;
		}
		
		// settings_container comes from the layout inflated in init; rows go into it, not directly
		// into this view.
		LinearLayout settingsContainerLayout = (LinearLayout)findViewById(R.id.settings_container);
		
		// Inflated without a parent, so explicit params give it full width and wrapped height.
		View separatorView = mInflater.inflate(R.layout.l_separator, null, false);
		separatorView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                )
		);
		settingsContainerLayout.addView(separatorView);
		
		// Each parameter chooses its own editor layout and fills the inflated view itself through
		// fillView.
		int layoutResourceID = parameter.getLayoutResource();
		
		View valueView = mInflater.inflate(layoutResourceID, null, false);
		parameter.fillView(valueView);
		valueView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                )
		);

		settingsContainerLayout.addView(valueView);
		
	}
	
	private ParameterGroup getDemoEditGroup(Activity activity) {
		return ChartIndicatorsListDialog.createParametersGroup(new IndicatorParametersDialog.DemoObject(), activity);
	}
	
	
	
	/**
	 * With no group there is nothing to check, so validation passes.
	 */
	public boolean validateChanges() {
		if (mParameters == null) return true;
		return mParameters.validateChanges();
	}
	
	/**
	 * Exceptions from the group's applyChanges reach the caller unchanged.
	 */
	public void applyChanges() throws Exception {
		if (mParameters != null) {
			mParameters.applyChanges();
		}
	}
}
