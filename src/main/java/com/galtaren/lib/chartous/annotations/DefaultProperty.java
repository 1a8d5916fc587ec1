package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Задает в PropGrid свойство по умолчанию
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultProperty
{
    /**
     * Name of the property the grid selects by default.
     */
    public String value();
}
