package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Используется для явного описания имени элемента, пространства имен и типа элемента как корневого элемента
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XmlRoot
{
    /**
     * Указывает имя элемента.
     *
     * @return
     */
    public String value();

    /**
     * Получает или задает пространство имен XML-элемента.
     *
     * @return
     */
    public String Namespace();

    /**
     * Указывает, может ли элемент принимать значение null.
     *
     * @return
     */
    public boolean IsNullable();
}
