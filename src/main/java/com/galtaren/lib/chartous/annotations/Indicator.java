package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an indicator class; Name is the internal name and Description defaults to empty.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Indicator
{
    /**
     * Внутреннее имя индикатора
     *
     * @return
     */
    public String Name();

    /**
     * Описание индикатора в скобках рядом с именем
     *
     * @return
     */
    public String Description() default "";
}
