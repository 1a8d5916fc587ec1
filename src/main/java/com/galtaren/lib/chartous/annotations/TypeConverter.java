package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Определяет явно тип конвертера для данного поля/метода
 * <p/>
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeConverter
{
    /**
     * Converter class used for the field or method; must extend the grid TypeConverter.
     */
    public Class<? extends com.galtaren.lib.chartous.PropGrid.TypeConverter> value();
}
