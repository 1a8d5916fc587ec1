/*
 * Shows a cancelable AlertDialog for a message. Overloads taking a View use its context, and can
 * also resolve a string resource ID.
 */
package com.galtaren.lib.chartous.helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MessageBox {
    public static void Show(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        // The message is set as the dialog title, and no body text is set.
        builder.setTitle(message);
        builder.setInverseBackgroundForced(true);

        AlertDialog alertDialog = builder.create();

        alertDialog.show();


    }

    public static void Show(View context, int resourceId) {
        Show(context.getContext(), context.getResources().getString(resourceId));
    }

    public static void Show(View context, String message) {
        Show(context.getContext(), message);
    }
}
