package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for UITypeEditor
 */
public class UITypeEditor
{
}
