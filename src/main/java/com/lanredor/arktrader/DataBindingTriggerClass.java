/*
 * Declares an empty public class with no fields and no methods.
 */
package com.lanredor.arktrader;

public class DataBindingTriggerClass {
}
