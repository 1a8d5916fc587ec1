package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for ExpandableObjectConverter
 */
public class ExpandableObjectConverter extends StringConverter
{
}
