package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for PaletteElementCollectionConvertor
 */
public class PaletteElementCollectionConvertor extends StringConverter
{
}
