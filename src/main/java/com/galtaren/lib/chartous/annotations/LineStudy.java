package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Аннотация к классу линии
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface LineStudy
{
    /**
     * Внутреннее имя индикатора
     *
     * @return
     */
    public String value();

    /**
     * Описание индикатора в скобках рядом с именем
     *
     * @return
     */
    public String description() default "";
}
