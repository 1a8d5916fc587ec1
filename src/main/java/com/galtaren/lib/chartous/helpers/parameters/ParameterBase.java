/*
 * Base of editable parameters bound by reflection to a property of an object: the getter and
 * setter are Methods invoked on Instance, and the field is kept so its annotations can be read.
 * Subclasses supply a layout and fill an inflated view from getValue, keeping that view in
 * viewBinded. validateChanges then checks the edited view, and applyChanges writes any new value
 * back through setValue. The shown subclasses read edits from viewBinded, so fillView must run
 * before the other two.
 */
package com.galtaren.lib.chartous.helpers.parameters;

import android.app.Activity;
import android.view.View;

import com.galtaren.lib.chartous.PropGrid.TypeConverter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ParameterBase <T> {
    private String Name;
    private String Description;

    private Method Getter;
    private Method Setter;
    private Object Instance;
    private Field PropertyField;
    private Activity ParameterActivity;
    /**
     * Set by subclasses in fillView and null until then.
     */
    protected View viewBinded = null;
    private TypeConverter Converter;

    public ParameterBase(String name,
                         String description,
                         Field propertyField,
                         Method getter,
                         Method setter,
                         Object instance,
                         Activity parametersActivity
    ) {
        Name = name;
        Description = description;
        Getter = getter;
        Setter = setter;
        Instance = instance;
        PropertyField = propertyField;
        ParameterActivity = parametersActivity;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Reflection failures, a null property value, a null parameter type and a value of the wrong
     * type all give null, so callers cannot tell these cases apart. Exceptions thrown by the
     * getter are swallowed as well.
     */
    public T getValue() {
        T result = null;
        try {
            Object val = Getter.invoke(Instance);
            if (val == null) return null;
            Class<T> type = getParameterType();
            if (type != null) {
                try {
                    result = type.cast(val);
                } catch (ClassCastException ex) {
                    result = null;
                }
            }
        }catch(IllegalAccessException ex){

        }catch(InvocationTargetException ex){

        }
        return result;
    }

    /**
     * Does nothing when no setter was given. An exception thrown by the setter itself arrives
     * wrapped in InvocationTargetException.
     */
    public void setValue(T val) throws InvocationTargetException, IllegalAccessException {
        if (Setter!=null) Setter.invoke(Instance, val);
    }

    /**
     * The class getValue uses to cast the getter's result.
     */
    protected abstract Class<T> getParameterType();

    public abstract int getLayoutResource();

    public abstract void fillView(View view);

    public abstract boolean validateChanges();

    /**
     * should set value by Setter if value is changed
     */
    public abstract void applyChanges() throws InvocationTargetException, IllegalAccessException, Exception;

    public Method getGetter() {
        return Getter;
    }

    public Method getSetter() {
        return Setter;
    }

    public Object getInstance() {
        return Instance;
    }

    public Field getPropertyField() {
        return PropertyField;
    }

    public TypeConverter getConverter() {
        return Converter;
    }

    public void setConverter(TypeConverter converter) {
        this.Converter = converter;
    }

    public Activity getParameterActivity() {
        return ParameterActivity;
    }
}
