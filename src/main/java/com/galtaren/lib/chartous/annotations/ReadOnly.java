package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Определяет, возможно ли менять данное свойство в PropertyGrid
 * <p/>
 * Для PropGrid
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReadOnly
{
    /**
     * True forbids editing the property in the grid.
     */
    public boolean value();
}
