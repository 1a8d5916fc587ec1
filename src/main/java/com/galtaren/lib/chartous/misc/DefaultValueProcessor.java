/*
 * Fills an object's fields with defaults declared by annotations. Each value is written either
 * straight into a public field or through a public setter named "set" plus the field name with its
 * first letter upper-cased. A field marked DefaultType takes its value from value() of the
 * annotation that DefaultType names. An enum field marked DefaultValue gets the constant whose
 * name the annotation holds. Fields whose value cannot be read or written are skipped.
 */
package com.galtaren.lib.chartous.misc;

import com.galtaren.lib.chartous.annotations.DefaultType;
import com.galtaren.lib.chartous.annotations.DefaultValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class DefaultValueProcessor {
    /**
     * Covers the instance's own class and its direct superclass only, since the superclass call
     * goes to the two-argument overload, which reads declared fields without climbing further.
     */
    public static void apply(Object instance){
        apply(instance.getClass(), instance, true);
    }

    public static void apply(Class<?> type, Object instance){
        if (type == null || instance == null)
            return;

        apply(type.getDeclaredFields(), instance);
    }

    private static void apply(Class<?> type, Object instance, boolean withBaseClasses) {
        if (type == null || instance == null)
            return;

        apply(type.getDeclaredFields(), instance);
        if(withBaseClasses)
            apply(type.getSuperclass(), instance);
    }

    private static void apply(Field[] fields, Object instance) {
        if (fields == null || instance == null)
            return;

        for(Field field:fields){
            if(field.isAnnotationPresent(DefaultType.class)){
                // DefaultType only points at another annotation; if the field lacks that
                // annotation there is nothing to read, so the field is skipped.
                if(!field.isAnnotationPresent(field.getAnnotation(DefaultType.class).value()))
                    continue;

                Annotation typeProvider = field.getAnnotation(field.getAnnotation(DefaultType.class).value());
                // An annotation instance's runtime class is a proxy implementing the annotation
                // interface, so its public value() can be looked up and invoked by name; the boxed
                // result is what gets assigned.
                Class<?> providerType = typeProvider.getClass();

                try {
                    Method valueResolver = providerType.getMethod("value");
                    Object value = valueResolver.invoke(typeProvider);

                    String fieldName = field.getName();
                    String setterMethodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                    if(Modifier.isPublic(field.getModifiers())){
                        field.set(instance, value);
                    }
                    else {
                        // The setter must take exactly value()'s return type, and getMethod sees
                        // public methods only; a missing match throws NoSuchMethodException, which
                        // the catch below turns into a silent skip, e.g. field UpColor needs
                        // setUpColor.
                        Method setter = instance.getClass().getMethod(setterMethodName, valueResolver.getReturnType());
                        if(setter != null && Modifier.isPublic(setter.getModifiers()))
                            setter.invoke(instance, value);
                    }

                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
                }
            }
            else if(field.getType().isEnum() && field.isAnnotationPresent(DefaultValue.class)){
                // An unknown constant name makes valueOf throw IllegalArgumentException, which the
                // catch below does not cover.
                @SuppressWarnings("rawtypes")
				Enum value = Enum.valueOf((Class<Enum>)field.getType(), field.getAnnotation(DefaultValue.class).value());

                try {
                    String fieldName = field.getName();
                    String setterMethodName = "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
                    if(Modifier.isPublic(field.getModifiers())){
                        field.set(instance, value);
                    }
                    else {
                        Method setter = instance.getClass().getMethod(setterMethodName, field.getType());
                        if(setter != null && Modifier.isPublic(setter.getModifiers()))
                            setter.invoke(instance, value);
                    }

                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
                }
            }
        }
    }
}
