package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.ReadOnly;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Integer parameter edited through a text field; the typed text is parsed back to an Integer on
 * apply.
 */
public class ParameterInt extends ParameterBase<Integer>
{
	@Override
	protected Class<Integer> getParameterType()
	{
		return Integer.class;
	}

	// Initializing constructor
	public ParameterInt(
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
		return R.layout.l_int_parameter;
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
		EditText etValue = (EditText)viewBinded.findViewById(R.id.Value);
		Integer oValue = getValue();
		// A null value leaves the field empty, which validateChanges then rejects as not a number.
		etValue.setText(oValue != null ? String.valueOf(oValue) : null);
		
		// Check if the bound field is marked read-only
		Field fldBinded = getPropertyField();
		// Only a ReadOnly annotation whose value is true locks the field; a false value keeps it
		// editable.
		if (fldBinded.isAnnotationPresent(ReadOnly.class))
		{
			ReadOnly annRO = fldBinded.getAnnotation(ReadOnly.class);
			if (annRO.value())
			{
				etValue.setEnabled(false);
				etValue.setClickable(false);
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
		// With no bound view there is nothing to check, so the parameter counts as valid.
		boolean bIsValid = true;
		
		// Verify if there is a bound view to validate
		if (viewBinded != null)
		{
			// Get the value of the Value
			EditText etValue = (EditText)viewBinded.findViewById(R.id.Value);
			String sValue = etValue.getText().toString();
			
			// Try to parse as Integer
			try
			{
				// Parsed only to test the text; empty text or a number outside the int range
				// throws and marks the field invalid.
				Integer.valueOf(sValue);
			}
			catch(NumberFormatException ex)
			{
				// Cannot convert to integer
				bIsValid = false;
				etValue.setError("Invalid number");
			}
		}

		return bIsValid;
	}
	
	/**
	 * Method to apply the changes to the internal value based on the view
	 * @throws Exception 
	 */
	public void applyChanges() throws Exception
	{
		// Verify if there is a bound view to get the data
		if (viewBinded != null)
		{
			// Get the value of the Value
			EditText etValue = (EditText)viewBinded.findViewById(R.id.Value);
			String sValue = etValue.getText().toString();
			
			// Throws NumberFormatException on bad text, so validateChanges must pass before this
			// is called.
			Integer oValue = Integer.valueOf(sValue);
			Integer oCurrent = getValue();
			
			// Verify if the value has been changed at all			
	        if(oValue == oCurrent )
				// Nothing to update
				return;

	        // Compares by value, since two equal Integers outside the cached range are different
	        // objects and fail the reference check above.
	        if(oValue != null && oCurrent != null && oValue.compareTo(oCurrent) == 0 )
	            // Nothing to update
	            return;
	        
	        // If got the value update the internal value
			setValue(oValue);
		}
	}
}
