/*
 * Computes a height for each panel so the panels fill a parent length. Pixel panels keep their
 * value, and star panels share the rest by percentage. Every panel that the code clamps ends at
 * MinHeight or more. A loop then takes any overshoot from the panels still above MinHeight.
 */
package com.galtaren.lib.chartous.models;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class LayoutUtils {
    public static List<Float> CalculateHeights(final float parentLength, final List<PanelSize> panelSizes, final int MinHeight) {
        List<Float> result = new ArrayList<>();
        float totalPixelHeight = 0;
        int starCount = 0;
        float starHeight = 0;

        for (PanelSize panelSize : panelSizes) {
            result.add(panelSize.getValue());
            if (panelSize.getUnitType() == PanelUnitType.Pixel) {
                totalPixelHeight += panelSize.getValue();
            } else {
                starHeight += panelSize.getValue();
                starCount++;
            }
        }

        // Returns null when the panels cannot all get MinHeight. For example, 6 panels at 20 need
        // 120, so a parent of 100 gets null.
        if ((panelSizes.size() * MinHeight) > parentLength) {
            return null;
        }

        float deficit = 0;

        if (starCount * MinHeight + totalPixelHeight <= parentLength) {
            // Spreads the percentage missing from 100 evenly over the star panels. Stars of 30 and
            // 50 get 10 more each, so with 400 left after a 100-pixel panel they become 160 and
            // 240.
            float correction = (100 - starHeight) / starCount;
            for (int i = 0; i < panelSizes.size(); i++) {
                if (panelSizes.get(i).getUnitType() == PanelUnitType.Star) {
                    result.set(i, (parentLength - totalPixelHeight) * (panelSizes.get(i).getValue() + correction) / 100);
                    if (result.get(i) < MinHeight) {
                        deficit += MinHeight - result.get(i);
                        result.set(i, (float) MinHeight);
                    }
                }
            }

        } else {
            // Pixel panels do not fit here, so stars are pinned to MinHeight and pixel panels are
            // scaled in proportion into what remains.
            float correction = parentLength - starCount * MinHeight;
            for (int i = 0; i < panelSizes.size(); i++) {
                if (panelSizes.get(i).getUnitType() == PanelUnitType.Star) {
                    result.set(i, (float) MinHeight);
                } else {
                    result.set(i, result.get(i) / totalPixelHeight * correction);
                    if (result.get(i) < MinHeight) {
                        deficit += MinHeight - result.get(i);
                        result.set(i, (float) MinHeight);
                    }
                }
            }
        }

        // Each pass takes the deficit from panels above MinHeight, in proportion to their height.
        // Any panel that drops below MinHeight is clamped again, and its shortfall feeds the next
        // pass. If no panel is above MinHeight, nothing changes and the loop ends.
        while (deficit > 0) {
            // Walks result itself so each panel above MinHeight keeps its index i.
            List<Pair<Float, Integer>> pairs = new ArrayList<>();
            Float subTotal = null;
            for (int i = 0; i < result.size(); i++) {
                Float value = result.get(i);
                if (!(value > MinHeight)) {
                    continue;
                }
                pairs.add(new Pair<Float, Integer>(value, i));
                subTotal = subTotal == null ? value : subTotal + value;
            }
            float newDeficit = 0;
            for (Pair<Float, Integer> pair : pairs) {
                result.set(pair.second, result.get(pair.second) - result.get(pair.second) / subTotal * deficit);
                if (result.get(pair.second) < MinHeight) {
                    newDeficit += MinHeight - result.get(pair.second);
                    result.set(pair.second, (float) MinHeight);
                }
            }
            deficit = newDeficit;
        }

        return result;
    }
}
