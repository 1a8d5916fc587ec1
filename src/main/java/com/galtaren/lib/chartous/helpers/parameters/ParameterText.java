package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.PropGrid.TypeConverter;
import com.galtaren.lib.chartous.annotations.ReadOnly;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ParameterText extends ParameterBase<String>
{
	@Override
	protected Class<String> getParameterType()
	{
		return String.class;
	}
	
	/**
	 * Chooses spinner or free-text mode; set only by setConverter, so the converter must be set
	 * before the layout is picked and the view filled.
	 */
	private boolean bIsSelect = false; 
	
	// Initializing constructor
	public ParameterText(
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
	
	/**
	 * Returns the layout id for the parameter
	 */
	@Override
	public int getLayoutResource()
	{
		// The layout must match bIsSelect, since fillView casts R.id.Value to a Spinner or an
		// EditText accordingly.
		return bIsSelect ? R.layout.l_text_parameter_select : R.layout.l_text_parameter;
	}
	
	/**
	 * Initialize the view with all the information required to paint the parameter
	 */
	@Override
	public void fillView(View viewBinded) {
		// Fill the name
		TextView tvName = (TextView)viewBinded.findViewById(R.id.Name);
		tvName.setText(getName());
		
		// Fill the description
		TextView tvDescription = (TextView)viewBinded.findViewById(R.id.Description);
		tvDescription.setText(getDescription());
		
		if ( bIsSelect )
		{
			// Fill the value
			Spinner spnValue = (Spinner)viewBinded.findViewById(R.id.Value);

			// Fill the spiner with the values
			if ( getConverter().GetStandardValues(this) == null )
				return;

			// First create an Array list from the list of strings
			ArrayList<String> myStringArray = new ArrayList<String>((java.util.Collection<String>) getConverter().GetStandardValues(this));
			// Create a new Adapter
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(viewBinded.getContext(), 
					android.R.layout.simple_list_item_1, 
					android.R.id.text1, 
					myStringArray);
			// Assign the adapter to the spinner so it appears
			spnValue.setAdapter(adapter);
			// A value not in the list gives position -1.
			spnValue.setSelection(adapter.getPosition(getValue()));
			spnValue.setSelected(true);

			// Check if the bound field is marked read-only
			Field fldBinded = getPropertyField();
			if (fldBinded.isAnnotationPresent(ReadOnly.class))
			{
				ReadOnly annRO = fldBinded.getAnnotation(ReadOnly.class);
				if (annRO.value())
				{
					spnValue.setEnabled(false);
					spnValue.setClickable(false);
				}
			}
		}
		else // Its an Edit case
		{
			// Fill the value
			EditText etValue = (EditText)viewBinded.findViewById(R.id.Value);
			String oValue = getValue();
			// Null is shown as empty text; applying it unchanged then stores an empty string
			// instead of null.
			etValue.setText(oValue == null ? "" : oValue);
			
			// Check if the bound field is marked read-only
			Field fldBinded = getPropertyField();
			if (fldBinded.isAnnotationPresent(ReadOnly.class))
			{
				ReadOnly annRO = fldBinded.getAnnotation(ReadOnly.class);
				if (annRO.value())
				{
					etValue.setEnabled(false);
					etValue.setClickable(false);
				}
			}
		}
		
		// Save the binded View
		this.viewBinded = viewBinded;		
	}

	/**
	 * Validate the content of the view for correct values entered
	 */
	public boolean validateChanges()
	{
		boolean bIsValid = true;
		
		// Verify if there is a bound view to validate
		if (viewBinded != null)
		{
			if ( bIsSelect )
			{
				Spinner spnValue = (Spinner)viewBinded.findViewById(R.id.Value);
				Object oSelVal = spnValue.getSelectedItem();
				// Throws if the spinner has no selected item; a non-null item always gives a valid
				// result.
				String sValue = oSelVal.toString();
				bIsValid = sValue != null;
			}
			else
			{
				// Get the value of the Value
				EditText etValue = (EditText)viewBinded.findViewById(R.id.Value);
				String sValue = etValue.getText().toString();
				
				// getText().toString() does not return null here, so the edit case always passes.
				bIsValid = sValue != null;
				if ( !bIsValid )
					etValue.setError("Null value not allowed");				
			}			
		}

		return bIsValid;
	}
	
	/**
	 * Method to apply the changes to the internal value based on the view
	 * @throws Exception 
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 */
	public void applyChanges() throws InvocationTargetException, IllegalAccessException, Exception
	{
		// Verify if there is a bound view to get the data
		if (viewBinded != null)
		{
			String sValue = "";
			if ( bIsSelect )
			{
				// Get the value of the Value
				Spinner spnValue = (Spinner)viewBinded.findViewById(R.id.Value);
				sValue = spnValue.getSelectedItem().toString();	
			}
			else
			{
				// Get the value of the Value
				EditText etValue = (EditText)viewBinded.findViewById(R.id.Value);
				sValue = etValue.getText().toString();
			}
			
			String sCurrent = getValue();
			
			// Verify if the value has been changed at all			
	        if(sValue == sCurrent )
				// Nothing to update
				return;

	        // Equal content in a different String object counts as unchanged and skips setValue.
	        if(sValue != null && sCurrent != null && sValue.compareTo(sCurrent) == 0 )
	            // Nothing to update
	            return;
	        
	        // If got the value update the internal value
			setValue(sValue);
		}
	}

	@Override
	public void setConverter(TypeConverter _converter)
	{
		super.setConverter(_converter);
		
		// Spinner mode only when the converter offers a list of standard values for this
		// parameter.
		bIsSelect = _converter != null && _converter.GetStandardValuesSupported(this); 
	}
}
