package com.galtaren.lib.chartous.annotations;

/**
 * Доп. подсказки при отладке
 */
public @interface DebuggerDisplay
{
    /**
     * Retention is not set, so this is not visible at run time.
     */
    public String value();
}
