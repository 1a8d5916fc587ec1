package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for PanelsIndexesConverter
 */
public class PanelsIndexesConverter extends StringConverter
{
}
