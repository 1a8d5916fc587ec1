package com.galtaren.lib.chartous.PropGrid;

/**
 * Некий дом. конвертер
 */
public class StringConverter extends TypeConverter
{
}
