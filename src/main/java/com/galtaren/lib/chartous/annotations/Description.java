package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Описание данного класса/метода/поля для PropertyGrid
 * <p/>
 * Для PropGrid
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Description
{
    /**
     * Text shown for the class, method or field in the grid.
     */
    public String value();
}
