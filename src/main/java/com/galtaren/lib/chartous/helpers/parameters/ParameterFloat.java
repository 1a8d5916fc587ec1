/*
 * Edits a Float property in a text field using the same flow as the Double parameter. fillView
 * shows the value, validateChanges flags text that does not parse, and applyChanges writes the
 * parsed number only when it differs from the stored one. It shares the integer parameter layout.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.ReadOnly;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ParameterFloat extends ParameterBase<Float> {
    @Override
    protected Class<Float> getParameterType() {
        return Float.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.l_int_parameter;
    }

    public ParameterFloat(String name,
                           String description,
                           Field propertyField,
                           Method getter,
                           Method setter,
                           Object instance,
                           Activity parametersActivity
    ) {
        super(name, description, propertyField, getter, setter, instance, parametersActivity);
    }

    @Override
    public void fillView(View view) {
        TextView name = (TextView) view.findViewById(R.id.Name);
        name.setText(getName());

        TextView desc = (TextView) view.findViewById(R.id.Description);
        desc.setText(getDescription());

        EditText value = (EditText) view.findViewById(R.id.Value);
        Float val = getValue();
        // A null property shows an empty field, which validation then rejects as an invalid
        // number.
        String sVal = val!=null ? val.toString() : null;
        value.setText(sVal);
        Field property = getPropertyField();
        boolean isROProp = property.isAnnotationPresent(ReadOnly.class) ? property.getAnnotation(ReadOnly.class).value() :false;
        if(isROProp) {
            value.setEnabled(false);
            value.setClickable(false);
        }
        viewBinded = view;
    }

    @Override
    public boolean validateChanges() {
        boolean result = true;
        if (viewBinded != null) {
            EditText value = (EditText) viewBinded.findViewById(R.id.Value);
            String valueCurrentText = value.getText().toString();
            try{
                // Float.valueOf accepts the same forms as Double parsing, including exponents,
                // "NaN" and "Infinity", and rounds to float precision.
                Float valueCurrent = Float.valueOf(valueCurrentText);
            }catch(NumberFormatException e){
                result = false;
                value.setError("Invalid number");
            }
        }
        return result;
    }

    @Override
    public void applyChanges() throws Exception {
        if (viewBinded!=null) {
            EditText value = (EditText) viewBinded.findViewById(R.id.Value);
            // Throws NumberFormatException on text that validateChanges rejects, so callers
            // validate first.
            Float valueNew = Float.valueOf(value.getText().toString());
            Float valueCurrent = getValue();
            if (valueNew == valueCurrent) return;
            // compareTo compares numerically, so "1.0" against a stored 1f is equal and the setter
            // is skipped, while -0.0 against 0.0 counts as a change.
            if (valueNew!=null && valueCurrent != null && valueNew.compareTo(valueCurrent) == 0) return;
            setValue(valueNew);
        }
    }
}
