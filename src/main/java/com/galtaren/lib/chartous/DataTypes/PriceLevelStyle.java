/*
 * Two price level styles: Normal and Diamond.
 */
package com.galtaren.lib.chartous.DataTypes;

public enum PriceLevelStyle {
    Normal, Diamond
}
