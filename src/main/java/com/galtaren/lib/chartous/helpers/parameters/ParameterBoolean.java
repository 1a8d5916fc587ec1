/*
 * Edits a Boolean property with a checkbox. fillView shows the name, the description and the
 * current value. applyChanges writes the checkbox state back only when it differs from the
 * property. A ReadOnly annotation with value true disables the checkbox.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.ReadOnly;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ParameterBoolean extends ParameterBase<Boolean> {
    public ParameterBoolean(String name,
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
    protected Class<Boolean> getParameterType() {
        return Boolean.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.l_bool_parameter;
    }

    @Override
    public void fillView(View view) {
        TextView name = (TextView) view.findViewById(R.id.Name);
        name.setText(getName());
        TextView desc = (TextView) view.findViewById(R.id.Description);
        desc.setText(getDescription());
        CheckBox checkBox = (CheckBox)view.findViewById(R.id.Value);
        Boolean val = getValue();
        // setChecked unboxes val, so the getter must return a non-null Boolean here; null would
        // throw.
        checkBox.setChecked(val);
        Field property = getPropertyField();
        // A missing annotation counts as writable, and an annotation whose value is false also
        // leaves the checkbox editable.
        boolean isROProp = property.isAnnotationPresent(ReadOnly.class) ? property.getAnnotation(ReadOnly.class).value() :false;
        if(isROProp){
            checkBox.setEnabled(false);
            checkBox.setClickable(false);
        }
        viewBinded = view;
    }

    @Override
    public boolean validateChanges() {
        boolean result = true;
        if (viewBinded != null) {
            CheckBox value = (CheckBox) viewBinded.findViewById(R.id.Value);
            boolean valueCurrent = value.isChecked();

        }
        return result;
    }

    @Override
    public void applyChanges() throws InvocationTargetException, IllegalAccessException, Exception {
        if (viewBinded != null){
            CheckBox value = (CheckBox) viewBinded.findViewById(R.id.Value);

            boolean valueNew = value.isChecked();
            boolean valueCurrent = getValue();
            // The setter is called only when the box was actually toggled. The current value is
            // unboxed, so the property must not be null.
            if (valueNew == valueCurrent) return;
            setValue(valueNew);
        }
    }
}
