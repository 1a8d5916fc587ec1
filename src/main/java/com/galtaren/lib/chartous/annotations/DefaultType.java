package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Используется в PenData для задачи свойства по ум.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultType
{
    /**
     * Annotation type that supplies the default value for the property.
     */
    public Class<? extends Annotation> value();
}
