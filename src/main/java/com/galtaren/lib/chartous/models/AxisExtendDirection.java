/*
 * Lists how AxisRangeY widens its computed range by one step: at the lower end, the upper end,
 * both, or neither. Smart widens each end only when that end is not exactly 0.
 */
package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.annotations.Description;

@Description("This enumeration represents the supported extension directions for AxisY.")
public enum AxisExtendDirection {
    @Description("Choose this option for no axis extension.")
    None,

    @Description("Choose this option to extend the lower end of the axis.")
    Down,

    @Description("Choose this option to extend the upper end of the axis.")
    Up,

    @Description("Choose this option to extend both ends of the axis.")
    Both,

    @Description("Choose this option to extend the axis in both directions unless 0 is set to MinValue or MaxValue. In this case the axis will not be extended in this direction.")
    Smart,
}
