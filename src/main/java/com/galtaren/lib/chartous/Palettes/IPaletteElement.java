package com.galtaren.lib.chartous.Palettes;

import com.galtaren.lib.chartous.PropGrid.PaletteElementConvertor;
import com.galtaren.lib.chartous.annotations.Browsable;
import com.galtaren.lib.chartous.annotations.TypeConverter;

/**
 * Every implementation is edited through PaletteElementConvertor. Display names should be unique,
 * because Palette finds custom elements by display name.
 */
@TypeConverter(PaletteElementConvertor.class)
public interface IPaletteElement {
    /**
     * Gets the display name of a palette element.
     */
    @Browsable(false)
    String getDisplayName();
    /**
     * Gets the description of a palette element.
     */
    @Browsable(false)
    String getDescription();
}
