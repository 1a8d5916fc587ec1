/*
 * Mutable holder whose public value field lets a method pass a result back through an argument.
 */
package com.galtaren.lib.chartous.helpers;

public class OutValue<T>
{
    public T value;
}
