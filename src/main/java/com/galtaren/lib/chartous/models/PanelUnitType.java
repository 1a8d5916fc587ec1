/*
 * Unit of a panel size: fixed pixels or a star percentage share.
 */
package com.galtaren.lib.chartous.models;

public enum  PanelUnitType {
        Pixel,
        Star
}
