/*
 * Static helpers for views and input: an email format check and a recursive text-color setter.
 */
package com.lanredor.arktrader;

import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Utils {


    public final static boolean isValidEmail(CharSequence target) {
        try {
            // A null target makes the matcher throw NullPointerException, which is caught so null
            // yields false.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        } catch (NullPointerException exception) {
            return false;
        }
    }

    public static void setAllTvTextColors(ViewGroup viewGroup, int color) {

        if (viewGroup == null) return;

        // Walks the tree depth-first; any TextView subclass, such as Button or EditText, is
        // recolored too, and a null group is a no-op.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                setAllTvTextColors((ViewGroup) child,color);
            }
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }

    }
}
