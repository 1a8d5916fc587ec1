package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for PenDataConverter
 */
public class PenDataConverter extends StringConverter
{
}
