/*
 * Runtime-retained annotation carrying one boolean default value for reflection.
 */
package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultBoolean
{
    boolean value();
}
