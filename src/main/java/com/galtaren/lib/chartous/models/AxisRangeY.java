/*
 * Y-axis variant of AxisRange that post-processes each recomputed range. On a logarithmic axis,
 * min and max are rounded outward to whole numbers and the step becomes an integer of at least 1.
 * Otherwise the range is widened by one step at the ends chosen by the extend direction, Smart by
 * default.
 */
package com.galtaren.lib.chartous.models;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AxisRangeY extends AxisRange {
    private boolean isLogarithmic;

    private AxisExtendDirection extendDirection = AxisExtendDirection.Smart;

    public AxisExtendDirection getExtendDirection() {
        return extendDirection;
    }

    public void setExtendDirection(AxisExtendDirection extendDirection) {
        if (this.extendDirection != extendDirection) {
            this.extendDirection = extendDirection;
            UpdateRange();
        }
    }

    public boolean isLogarithmic() {
        return isLogarithmic;
    }

    public void setIsLogarithmic(boolean logarithmic) {
        if (isLogarithmic != logarithmic) {
            isLogarithmic = logarithmic;
            UpdateRange();
        }
    }

    @Override
    protected void UpdateRange() {
        // The adjustment below runs whether or not the base recomputed anything, for instance in
        // manual mode.
        super.UpdateRange();

        if (isLogarithmic)
            UpdateRangeForLogarithmicAxis();
        else switch (extendDirection) {
            case Both:
                setActualMinValue(getActualMinValue() - getActualStep());
                setActualMaxValue(getActualMaxValue() + getActualStep());
                break;
            case Down:
                setActualMinValue(getActualMinValue() - getActualStep());
                break;
            case Smart:
                // Smart example: min 0, max 100, step 10 gives 0 to 110.
                if (getActualMinValue() != 0)
                    setActualMinValue(getActualMinValue() - getActualStep());

                if (getActualMaxValue() != 0)
                    setActualMaxValue(getActualMaxValue() + getActualStep());
                break;
            case Up:
                setActualMaxValue(getActualMaxValue() + getActualStep());
                break;
            default:
                break;
        }
    }

    private void UpdateRangeForLogarithmicAxis() {
        // Rounding to 8 decimals first makes 2.9999999999 become 3 instead of flooring to 2;
        // likewise a max of 3.0000000001 ceils to 3, not 4.
        setActualMinValue(Math.floor(BigDecimal.valueOf(getActualMinValue()).setScale(8, RoundingMode.HALF_UP).doubleValue()));
        setActualMaxValue(Math.ceil(BigDecimal.valueOf(getActualMaxValue()).setScale(8, RoundingMode.HALF_UP).doubleValue()));

        setActualStep(Math.max(1, Math.floor(getActualStep())));
    }
}
