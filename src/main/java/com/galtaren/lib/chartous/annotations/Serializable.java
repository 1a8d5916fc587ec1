package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Определяет, можно ли производить сериализацию данного типа (класс)
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Serializable
{
}
