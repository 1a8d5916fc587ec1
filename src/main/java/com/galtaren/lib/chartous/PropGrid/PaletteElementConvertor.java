package com.galtaren.lib.chartous.PropGrid;

/**
 * Placeholder class for PaletteElementConvertor
 */
public class PaletteElementConvertor extends StringConverter
{
}
