/*
 * Edits an enum property with a spinner that lists the enum's constant names in declaration order.
 * The enum class comes from the declared type of the property field, so that field must exist and
 * be an enum type. applyChanges turns the selected name back into a constant with Enum.valueOf. It
 * calls the setter only when the name differs from the current constant's name.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.ReadOnly;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ParameterEnum extends ParameterBase<Enum>  {
    public ParameterEnum(String name,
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
    protected Class<Enum> getParameterType() {
        // Unchecked cast: the field's declared type is taken to be the enum class.
        return (Class<Enum>) this.getPropertyField().getType();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.l_text_parameter_select;
    }

    @Override
    public void fillView(final View view) {
        TextView name = (TextView) view.findViewById(R.id.Name);
        name.setText(getName());

        TextView desc = (TextView) view.findViewById(R.id.Description);
        desc.setText(getDescription());

        Spinner value = (Spinner)view.findViewById(R.id.Value);
        Field property = getPropertyField();
        boolean isROProp = property.isAnnotationPresent(ReadOnly.class) ? property.getAnnotation(ReadOnly.class).value() :false;
        if(isROProp){
            value.setEnabled(false);
            value.setClickable(false);
        }

        List<String> spinnerArray = new ArrayList<>();

        Class<Enum> type = getParameterType();
        // getEnumConstants returns null for a non-enum type, and the loop below would then fail.
        Enum[] enumValues = type.getEnumConstants();
        for (Enum ev : enumValues) spinnerArray.add(ev.name());
        ArrayAdapter adapter = new ArrayAdapter<String>(
                view.getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, spinnerArray);
        value.setAdapter(adapter);
        // The property must be non-null, because name() is called on it.
        Enum current = getValue();
        String currentName = current.name();
        // The names come from the same constants, so the current name is found; for constants A, B
        // and C with B current, the position is 1.
        int selection = adapter.getPosition(currentName);
        value.setSelection(selection);
        value.setSelected(true);

        viewBinded = view;
    }

    @Override
    public boolean validateChanges() {
        // Unlike the other parameters, a view that was never bound counts as invalid here.
        boolean result = false;
        if (viewBinded != null) {
            Spinner value = (Spinner)viewBinded.findViewById(R.id.Value);
            // The selected item is a name from the list, so this is true whenever an item is
            // selected.
            result = value.getSelectedItem().toString() != null;
        }
        return result;
    }

    @Override
    public void applyChanges() throws InvocationTargetException, IllegalAccessException, Exception {
        if (viewBinded != null){

            Spinner value = (Spinner) viewBinded.findViewById(R.id.Value);
            String valueNew = value.getSelectedItem().toString();
            Enum current = getValue();
            String valueCurrent = current.name();
            // The == check matches only identical String objects; compareTo then catches equal
            // names held in different objects.
            if (valueNew == valueCurrent) return;
            if (valueNew!=null && valueCurrent!=null && valueNew.compareTo(valueCurrent) == 0) return;
            // valueOf maps the selected name back to its constant, and it always finds one because
            // the spinner lists only this enum's names.
            setValue(Enum.valueOf(getParameterType(), valueNew));
        }
    }
}
