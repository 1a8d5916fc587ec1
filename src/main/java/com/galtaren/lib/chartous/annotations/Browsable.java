package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Определяет, может ли свойство/тип отображаться в грид
 * <remarks >
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Browsable
{
    /**
     * When the annotation is present without a value, the property stays hidden.
     */
    public boolean value() default false;
}
