/*
 * Shows a dialog that edits a ParameterGroup passed to the constructor, and either applies or
 * discards the edits. The inflated layout holds an IndicatorParameterGroupView, which builds the
 * editor rows. Done validates the group, applies it, calls the optional listener and closes.
 * Cancel closes without applying. In layout-editor mode a DemoObject is turned into a group so the
 * preview has sample rows.
 */
package com.galtaren.lib.chartous.dialogs;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.Category;
import com.galtaren.lib.chartous.annotations.DefaultBoolean;
import com.galtaren.lib.chartous.annotations.DefaultInt;
import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.DefaultValue;
import com.galtaren.lib.chartous.annotations.Description;
import com.galtaren.lib.chartous.dialogs.helpers.IndicatorParameterGroupView;
import com.galtaren.lib.chartous.helpers.parameters.ParameterGroup;

public class IndicatorParametersDialog  extends DialogFragment {


	/**
	 * Kept only in this field, so the no-argument constructor leaves it null.
	 */
	private ParameterGroup mParameters;
	
	
	public IndicatorParametersDialog(ParameterGroup parameters) {
		mParameters = parameters;
	}

	// The fragment manager rebuilds a showing dialog through this constructor, e.g. on rotation.
	public IndicatorParametersDialog() {
	}
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	        Bundle savedInstanceState) {
		// A rebuilt dialog has lost the parameters it edited, so it closes.
		if (mParameters == null) {
			dismiss();
			return null;
		}
		
		// A window feature must be requested before the dialog's content is set, which happens
		// after onCreateView returns.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		final IndicatorParametersDialog thisDialog = this;
		View view = inflater.inflate(R.layout.indicator_parameters, container, false);
		IndicatorParameterGroupView parametersView = (IndicatorParameterGroupView)view.findViewById(R.id.parameters);
		
		// True only when a layout tool renders the view, where no real group exists, so sample
		// parameters are shown instead.
		if (view.isInEditMode()) {
			parametersView.setParameters(getDemoEditGroup(this.getActivity()));
		} else { 
			parametersView.setParameters(mParameters);
		}
		
		Button btnDone = (Button)view.findViewById(R.id.btnDone);
		Button btnCancel = (Button)view.findViewById(R.id.btnCancel);
		
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				// Cancelling skips applyChanges and the listener entirely.
				thisDialog.getDialog().cancel();;
			}
		});
		
		btnDone.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View v) {
				// If validation fails, nothing is applied and the dialog stays open.
				if (mParameters.validateChanges()) {
					try {
						mParameters.applyChanges();
						if (onAcceptedChangesListener != null) {
							onAcceptedChangesListener.onAcceptedChanges();
						}
					} catch (Exception e) {
						// When applying throws, the listener is skipped and the message appears in
						// a short toast, but the dialog still closes below.
						e.printStackTrace();
						Toast.makeText(v.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
					}
					thisDialog.getDialog().dismiss();
					
				}
				
			}
		});
		
		return view;
	}



	/**
	 * Runs only after applyChanges succeeds; null means no one is notified.
	 */
	private OnAcceptedChangesListener onAcceptedChangesListener = null;
	
	public void setOnAcceptedChanges(OnAcceptedChangesListener onAcceptedChangesListener) {
		this.onAcceptedChangesListener = onAcceptedChangesListener;
	}
	public interface OnAcceptedChangesListener {
		public void onAcceptedChanges();
	}

	
	/**
	 * Used only on the edit-mode path to give the preview something to render.
	 */
	private ParameterGroup getDemoEditGroup(Activity activity) {
		return ChartIndicatorsListDialog.createParametersGroup(new DemoObject(), activity);
		
	}
	
	/**
	 * Sample target with annotated fields and getter/setter pairs, turned into a parameter group
	 * for previews.
	 */
	public static class DemoObject {
		
		
		@DefaultInt(0)
		@DefaultType(DefaultInt.class)
		@Category("Demo")
		private int DemoInt;
		
	    public int getDemoInt() { return DemoInt; }
	    public void setDemoInt(int value) { DemoInt = value; }
		
	    
	    
	    @DefaultValue("Demo Text")
		@Description("Demo Text Description")
		private String DemoText;
		
	    public String getDemoText() { return DemoText; }
	    public void setDemoText(String value) { DemoText = value; }
		
	    
	    
	    @DefaultBoolean(true)
		@DefaultType(DefaultBoolean.class)
		private boolean DemoBoolean;
		
	    public boolean isDemoBoolean() { return DemoBoolean; }
	    public void setDemoBoolean(boolean value) { DemoBoolean = value; }
		
	    
	}
}
