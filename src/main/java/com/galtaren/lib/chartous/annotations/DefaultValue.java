package com.galtaren.lib.chartous.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Default value of an enum property given by the name of its constant, read at run time.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultValue
{
    /**
     * The name of the constant, spelled as declared.
     */
    String value();
}
