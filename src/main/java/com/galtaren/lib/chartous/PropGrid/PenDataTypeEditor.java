package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for PenDataTypeEditor
 */
public class PenDataTypeEditor
{
}
