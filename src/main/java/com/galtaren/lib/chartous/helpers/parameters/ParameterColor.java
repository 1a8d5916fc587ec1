/*
 * Edits an int color property through a colored swatch. fillView paints a FrameLayout with the
 * current color and opens a color picker on tap, and the picker only repaints the swatch. The
 * swatch's background acts as the edit buffer. validateChanges and applyChanges read the chosen
 * color back from its ColorDrawable, and applyChanges writes it through setValue only when it
 * changed.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galtaren.chart.R;
import com.galtaren.lib.chartous.annotations.ReadOnly;
import com.galtaren.lib.chartous.helpers.ColorDrawableUtil;
import com.galtaren.lib.third_party.ColorPickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ParameterColor extends ParameterBase<Integer> {
    public ParameterColor(String name,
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
    protected Class<Integer> getParameterType() {
        return Integer.class;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.l_color_parameter;
    }

    @Override
    public void fillView(final View view) {
        TextView name = (TextView) view.findViewById(R.id.Name);
        name.setText(getName());
        TextView desc = (TextView) view.findViewById(R.id.Description);
        desc.setText(getDescription());
        final FrameLayout flValue = (FrameLayout) view.findViewById(R.id.Value);
        // intValue throws if the getter returned null. The color is captured once, so every picker
        // opened from this view starts at the property's original color, not at the last color
        // picked.
        final int initialColor = getValue().intValue();
        flValue.setBackgroundColor(initialColor);
        flValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = view.getContext();
                new ColorPickerDialog(context, initialColor, new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        // Nothing is written to the property yet; applyChanges picks this color up
                        // later from the background.
                        flValue.setBackgroundColor(color);
                    }
                }).show();
            }
        });

        Field property = getPropertyField();
        boolean isROProp = property.isAnnotationPresent(ReadOnly.class) ? property.getAnnotation(ReadOnly.class).value() :false;
        // This must run after setOnClickListener, because that call sets the view clickable again.
        if(isROProp){
            flValue.setEnabled(false);
            flValue.setClickable(false);
        }
        viewBinded = view;
    }

    @Override
    public boolean validateChanges() {
        boolean result = true;
        if (viewBinded != null) {
            FrameLayout value = (FrameLayout) viewBinded.findViewById(R.id.Value);
            // Any error while casting the background to ColorDrawable or reading its color marks
            // the edit invalid.
            try {
                ColorDrawable cd = (ColorDrawable) value.getBackground();
                int color = ColorDrawableUtil.getColor(cd);
            } catch (Throwable E) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public void applyChanges() throws InvocationTargetException, IllegalAccessException, Exception {
        if (viewBinded != null){

            FrameLayout value = (FrameLayout) viewBinded.findViewById(R.id.Value);
            // Throws if the background is not a ColorDrawable, which validateChanges reports
            // beforehand.
            int valueNew = ColorDrawableUtil.getColor((ColorDrawable) value.getBackground());
            int valueCurrent = getValue();
            // The setter is skipped when the picked color equals the stored one, e.g. the picker
            // was opened and the same color chosen.
            if (valueNew == valueCurrent) return;
            setValue(valueNew);
        }
    }
}
