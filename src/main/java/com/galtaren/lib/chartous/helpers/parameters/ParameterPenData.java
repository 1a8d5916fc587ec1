/*
 * Binds a PenData property to a parameter row and lets the user edit it in place. fillView shows
 * the pen width as text and a PenDataParameterImage preview of color and width. Unless the bound
 * field carries ReadOnly with value() true, a click on the value frame opens a dialog with a color
 * swatch, which opens a ColorPickerDialog, and a width box. Done writes color and width into the
 * PenData object that getValue() returned, without calling setValue, and refreshes the row's text
 * and preview. That is why applyChanges has nothing to do and validateChanges always accepts.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.ReadOnly;
import com.galtaren.lib.chartous.helpers.ColorDrawableUtil;
import com.galtaren.lib.chartous.helpers.parameters.helper.PenDataParameterImage;
import com.galtaren.lib.chartous.models.PenData;
import com.galtaren.lib.third_party.ColorPickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ParameterPenData extends ParameterBase<PenData>
{
	@Override
	protected Class<PenData> getParameterType()
	{
		return PenData.class;
	}
	
	
	/***
	 *  Initializing constructor
	 */
	public ParameterPenData(
			String _name, 
			String _description, 
			Field _propertyField,
			Method _propertyGet,
			Method _propertySet,
			Object _objectValue,
			Activity _context)
	{
		super(_name, _description, _propertyField, _propertyGet, _propertySet, _objectValue, _context);
	}
	
	@Override
	public int getLayoutResource()
	{
		return R.layout.l_pendata_parameter;
	}

	@Override
	public void fillView(View viewBinded) {
		// Fill the name
		TextView tvName = (TextView)viewBinded.findViewById(R.id.Name);
		tvName.setText(getName());
		
		// Fill the description
		TextView tvDescription = (TextView)viewBinded.findViewById(R.id.Description);
		tvDescription.setText(getDescription());
		
		// Fill the value

		final TextView etValue = (TextView)viewBinded.findViewById(R.id.Value);
		// getValue() is used here and below with no null check, so the bound PenData must be
		// non-null before fillView is called.
		etValue.setText(String.valueOf(getValue().getWidth()));

		final PenDataParameterImage image = (PenDataParameterImage)viewBinded.findViewById(R.id.Image);
		image.setValues(getValue().getColor(), getValue().getWidth());
		
		// Check if the bound field is marked read-only
		final FrameLayout valueFrame = (FrameLayout)viewBinded.findViewById(R.id.ValueFrame);
		Field fldBinded = getPropertyField();
		// Both the annotation and its true value are needed to lock the row; a locked row disables
		// the text, the preview and the frame, and gets no click listener, so no dialog can open.
		if (fldBinded.isAnnotationPresent(ReadOnly.class) && fldBinded.getAnnotation(ReadOnly.class).value())
		{
			etValue.setEnabled(false);
			etValue.setClickable(false);

			image.setClickable(false);
			image.setEnabled(false);

			valueFrame.setClickable(false);
			valueFrame.setEnabled(false);
		}
		else
		{
			FragmentActivity parameterActivity = (FragmentActivity)getParameterActivity();

			valueFrame.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					try
					{
						FragmentActivity parameterActivity = (FragmentActivity)getParameterActivity();
						DialogFragment dialog;
						dialog = new PenEditDialog();
						// The dialog is shown with the parameter name as its fragment tag; an
						// IllegalStateException from showing it, for example after the activity
						// has saved its state, is printed and the click is ignored.
						if (parameterActivity.getSupportFragmentManager() != null){
							dialog.show(parameterActivity.getSupportFragmentManager(), getName());
						}
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
				}

				class PenEditDialog extends DialogFragment {

					@Override
					public View onCreateView(LayoutInflater inflater, ViewGroup container,
											 Bundle savedInstanceState) {

						getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

						final DialogFragment thisDialog = this;

						final View dialogView = inflater.inflate(R.layout.l_pendata_edit, container, false);

						// The dialog keeps this one PenData reference, and Done changes this same
						// object in place.
						final PenData penData = getValue();
						final FrameLayout colorFrame = ((FrameLayout)dialogView.findViewById(R.id.ValueColor));
						final EditText widthEdit = ((EditText)dialogView.findViewById(R.id.ValueWidth));

						// The frame's background stores the color being edited, and Done reads it
						// back from there; a picked color only changes this background, so Cancel
						// discards it.
						colorFrame.setBackgroundColor(penData.getColor());

						colorFrame.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								Context context = v.getContext();
								ColorPickerDialog cp = new ColorPickerDialog(context, penData.getColor(), new ColorPickerDialog.OnColorSelectedListener() {

									@Override
									public void onColorSelected(int color)
									{
										colorFrame.setBackgroundColor(color);
									}
								});
								cp.show();
							}
						});

						widthEdit.setText(String.valueOf(penData.getWidth()));

						Button btnDone = (Button) dialogView.findViewById(R.id.btnDone);
						((Button) dialogView.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// Cancel closes the dialog without touching penData or the row.
								thisDialog.getDialog().cancel();
							}
						});

						btnDone.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								final FrameLayout colorFrame = ((FrameLayout)dialogView.findViewById(R.id.ValueColor));
								final EditText widthEdit = ((EditText)dialogView.findViewById(R.id.ValueWidth));

								// The cast works because setBackgroundColor gives the frame a
								// ColorDrawable background.
								int intColorValue = ColorDrawableUtil.getColor((ColorDrawable) colorFrame.getBackground());
								String strWidthValue = widthEdit.getText().toString();
								// Empty or non-numeric width text leaves the dialog open and the pen
								// unchanged.
								Float floatWidthValue;
								try {
									// The width is parsed before either setter runs, so a rejected
									// width changes neither the color nor the width; "2.5" becomes
									// 2.5f.
									floatWidthValue = Float.valueOf(strWidthValue);
								} catch (NumberFormatException e) {
									return;
								}

								penData.setColor(intColorValue);
								penData.setWidth(floatWidthValue);

								// The row shows the typed text as it was entered, so "2.50" stays
								// "2.50" here, while a later fillView would show "2.5".
								etValue.setText(strWidthValue);
								image.setValues(intColorValue, floatWidthValue);

								thisDialog.getDialog().dismiss();
							}
						});

						return dialogView;
					}
				}
			});
		}

		// Save the binded View
		this.viewBinded = viewBinded;

	}

	/**
	 * Nothing to apply here; the edit dialog updates the pen data directly
	 */
	public void applyChanges() throws InvocationTargetException, IllegalAccessException,
			Exception
	{
	}

	/**
	 * Validate the content of the view for correct values entered
	 */
	public boolean validateChanges()
	{
		// Nothing is parsed from the row at apply time, so there is nothing that can be invalid.
		return true;
	}
}
