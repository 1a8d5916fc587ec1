package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Редактирование свойств в PropertyGrid
 * <remarks >
 * <p/>
 * Определяет имя, категорию отображаемого свойства
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Category
{
    /**
     * Category name under which the property is grouped in the grid.
     */
    public String value();
}
