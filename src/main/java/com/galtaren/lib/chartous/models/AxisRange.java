/*
 * Works out an axis's minimum, maximum and step. In auto mode, each change to the series bounds,
 * interval count, zero basing or min rounding recomputes them. The step is the data range divided
 * by the interval count, raised to a round value, and the minimum is the series minimum,
 * optionally snapped to the step grid. The maximum is the first step at or above the series
 * maximum. In manual mode the user setters keep min below max and the step within the range, then
 * copy the user values across; every setter ignores its current value.
 */
package com.galtaren.lib.chartous.models;

import com.galtaren.lib.chartous.helpers.MathExtensions;

public class AxisRange {
    /**
     * Ascending step mantissas; CalculateStep picks the first that is not below the normalised
     * value.
     */
    private final double[] numericSteps = new double[]{1, 1.25, 1.5, 2, 2.5, 5, 10};

    private boolean autoRange = true;
    private int intervalCount = 1;
    private double actualMinValue, actualMaxValue, actualStep;
    private double userMaxValue, userMinValue, userStep;
    private double seriesMaxValue, seriesMinValue;
    /**
     * When set, this replaces numericSteps in CalculateStep; FindStepInList takes the first entry
     * not below the value, so only an ascending list yields the smallest fit.
     */
    private double[] EnforceSteps;
    private boolean shouldRoundMinValue;
    private boolean isZeroBased;

    public double[] getEnforceSteps() {
        return EnforceSteps;
    }

    public void setEnforceSteps(double[] enforceSteps) {
        EnforceSteps = enforceSteps;
    }

    /**
     * Expects a positive value: 0.025 and 250 both become 2.5, so only the leading digits matter
     * and CalculateStep supplies the power of ten.
     */
    public void EnforceStep(double value) {
        // normalize the step mantissa into the range [1, 10]
        while (value < 1)
            value *= 10;

        while (value > 10)
            value /= 10;

        EnforceSteps = new double[]{value};
    }

    public double getActualMaxValue() {
        return actualMaxValue;
    }

    public void setActualMaxValue(double actualMaxValue) {
        this.actualMaxValue = actualMaxValue;
    }

    public double getActualMinValue() {
        return actualMinValue;
    }

    public void setActualMinValue(double actualMinValue) {
        this.actualMinValue = actualMinValue;
    }

    public double getActualStep() {
        return actualStep;
    }

    public void setActualStep(double actualStep) {
        this.actualStep = actualStep;
    }

    public double getUserMaxValue() {
        return userMaxValue;
    }

    public void setUserMaxValue(double userMaxValue) {
        if (this.userMaxValue != userMaxValue) {
            // Max validation runs before the step check so the user range is already positive;
            // e.g. with min 0, step 10 and a new max of -5, min moves to -15.
            this.userMaxValue = userMaxValue;
            ValidateUserMaxValue();
            ValidateUserStep();
            SynchronizeActualRange();
        }
    }

    public double getUserMinValue() {
        return userMinValue;
    }

    public void setUserMinValue(double userMinValue) {
        if (this.userMinValue != userMinValue) {
            this.userMinValue = userMinValue;
            ValidateUserMinValue();
            ValidateUserStep();
            SynchronizeActualRange();
        }
    }

    public double getUserStep() {
        return userStep;
    }

    public void setUserStep(double userStep) {
        // Zero or negative steps are ignored.
        if (this.userStep != userStep && userStep > 0) {
            this.userStep = userStep;
            ValidateUserStep();
            SynchronizeActualRange();
        }
    }

    public double getSeriesMinValue() {
        return seriesMinValue;
    }

    public void setSeriesMinValue(double seriesMinValue) {
        // NaN is ignored so it cannot reach the range computation.
        if (this.seriesMinValue != seriesMinValue && !Double.isNaN(seriesMinValue)) {
            this.seriesMinValue = seriesMinValue;
            UpdateRange();
        }
    }

    public double getSeriesMaxValue() {
        return seriesMaxValue;
    }

    public void setSeriesMaxValue(double seriesMaxValue) {
        if (this.seriesMaxValue != seriesMaxValue && !Double.isNaN(seriesMaxValue)) {
            this.seriesMaxValue = seriesMaxValue;
            UpdateRange();
        }
    }

    public boolean isAutoRange() {
        return autoRange;
    }

    public void setAutoRange(boolean autoRange) {
        if (this.autoRange != autoRange) {
            this.autoRange = autoRange;
            // Switching auto on recomputes from the series; switching it off copies the user
            // values in.
            if (autoRange)
                UpdateRange();
            else SynchronizeActualRange();
        }
    }

    public boolean isZeroBased() {
        return isZeroBased;
    }

    public void setIsZeroBased(boolean zeroBased) {
        if (isZeroBased != zeroBased) {
            isZeroBased = zeroBased;
            UpdateRange();
        }
    }

    public int getIntervalCount() {
        return intervalCount;
    }

    public void setIntervalCount(int intervalCount) {
        if (this.intervalCount != intervalCount) {
            this.intervalCount = intervalCount;
            UpdateRange();
        }
    }

    public boolean isShouldRoundMinValue() {
        return shouldRoundMinValue;
    }

    public void setShouldRoundMinValue(boolean shouldRoundMinValue) {
        if (this.shouldRoundMinValue != shouldRoundMinValue) {
            this.shouldRoundMinValue = shouldRoundMinValue;
            UpdateRange();
        }
    }

    public int getActualIntervalCount() {
        // The cast truncates, e.g. 0 to 10 with step 3 gives 3.
        return (int) ((getActualMaxValue() - getActualMinValue()) / getActualStep());
    }

    public double getDataRange() {
        return getSeriesMaxValue() - getSeriesMinValue();
    }

    public double getUserRange() {
        return getUserMaxValue() - getUserMinValue();
    }

    private boolean isStateValid() {
        return ValidateState();
    }

    /**
     * For 37, exp is 1 and f is 3.7; the first list step not below it is 5, so the step is 50. For
     * 0.012, f is 1.2, which rounds up to 1.25, giving 0.0125. If no entry reaches f, possible
     * with enforced steps, the mantissa is 1, so 37 with steps {2.5} gives 10.
     */
    public double CalculateStep(double value) {
        double exp = Math.floor(Math.log10(value));
        double f = value * Math.pow(10, -exp);

        double[] steps = getEnforceSteps();
        if (steps == null)
            steps = numericSteps;

        double x = FindStepInList(f, steps) * Math.pow(10, exp);

        // Results this close to zero fall back to 1.
        return Math.abs(x) < 1.1210387714598537e-44 ? 1 : x;
    }

    /**
     * Needs actualStep already set, and returns x unchanged when x is this close to zero.
     */
    public double RoundMinValue(double x, double range) {
        if (Math.abs(x) < 1.1210387714598537e-44)
            return x;

        double result;
        int sign = x < 0 ? -1 : 1;
        double x1 = Math.log10(Math.abs(x));

        int exp = (int) Math.floor(x1);

        double exp1 = 0;

        if (range != 0)
            exp1 = Math.floor(Math.log10(range));

        exp -= exp1;

        x1 = Math.pow(10, MathExtensions.Truncate(x1, exp + 1));

        // The loops below leave the largest value of the form start plus whole steps that does not
        // exceed x; e.g. start 120, step 10, x 123.4 goes up to 130 and back to 120.
        result = MathExtensions.Round(sign * x1, exp1 + 1);

        // snap the rounded value onto the step grid at or below x
        while (result <= x)
            result += getActualStep();


        while (result > x)
            result -= getActualStep();

        return result;
    }

    /**
     * Returns the first step that f does not exceed, or 1 when f exceeds them all; a NaN f matches
     * the first entry because the comparison is false.
     */
    protected static double FindStepInList(double f, double[] steps) {
        double r = 1;
        for (double step : steps) {
            if (!(f > step)) {
                r = step;
                break;
            }
        }

        return r;
    }

    protected void UpdateRange() {
        if (isStateValid()) {
            if (isAutoRange()) {
                // The step must be set first because RoundMinValue and CalculateMaxValue use
                // actualStep, and the minimum must precede the maximum, which counts steps up from
                // it.
                actualStep = CalculateStep();
                actualMinValue = CalculateMinValue();
                actualMaxValue = CalculateMaxValue();

                ProcessIsZeroBased();
            }
        }
    }

    protected double CalculateMinValue() {
        if (!isShouldRoundMinValue())
            return getSeriesMinValue();

        return RoundMinValue(getSeriesMinValue(), getDataRange());
    }

    /**
     * With min 120 and step 10, a series max of 187 takes 7 steps to 190, while 190 stops exactly
     * at 190; a series max at or below min returns min.
     */
    protected double CalculateMaxValue() {
        double minValue = getActualMinValue();
        long steps = 0;
        while (minValue + steps * getActualStep() < getSeriesMaxValue())
            steps++;

        return minValue + steps * getActualStep();
    }

    protected double CalculateStep() {
        return CalculateStep(getDataRange() / getIntervalCount());
    }

    /**
     * Only a range wholly above or wholly below zero changes, and the other bound is not
     * recomputed afterwards.
     */
    private void ProcessIsZeroBased() {
        if (isZeroBased()) {
            if (getSeriesMinValue() > 0)
                setActualMinValue(0);
            else if (getSeriesMaxValue() < 0)
                setActualMaxValue(0);
        }
    }

    private boolean ValidateState() {
        // Equal bounds count as valid.
        return !(getSeriesMaxValue() < seriesMinValue);
    }

    private void SynchronizeActualRange() {
        // In auto mode the user values are stored but do not drive the axis.
        if (isAutoRange())
            return;

        actualMaxValue = getUserMaxValue();
        actualMinValue = getUserMinValue();
        actualStep = getUserStep();
    }

    private void ValidateUserMaxValue() {
        // Keeps min strictly below max by placing it one user step under max; the step is clamped
        // only afterwards.
        if (getUserMaxValue() <= getUserMinValue())
            userMinValue = getUserMaxValue() - getUserStep();
    }

    private void ValidateUserMinValue() {
        if (getUserMinValue() >= getUserMaxValue())
            userMaxValue = getUserMinValue() + getUserStep();
    }

    private void ValidateUserStep() {
        // A range of 5 with step 10 clamps the step to 5; a non-positive range leaves the step
        // alone.
        if (getUserRange() > 0 && getUserStep() > getUserRange())
            userStep = getUserRange();
    }
}
