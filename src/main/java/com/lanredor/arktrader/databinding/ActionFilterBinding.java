/*
 * Wraps the action_filter layout, whose root view is itself a Spinner. The binding therefore holds
 * no child fields, getRoot is the only view it exposes, and bind only checks for null and casts.
 */
package com.lanredor.arktrader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanredor.arktrader.R;

/**
 * Class generated to bind with the action_filter layout file.
 */
public final class ActionFilterBinding implements ViewBinding {

    @NonNull
    private final Spinner rootView;

    private ActionFilterBinding(@NonNull Spinner rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public Spinner getRoot() {
        return rootView;
    }

    @NonNull
    public static ActionFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActionFilterBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.action_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActionFilterBinding bind(@NonNull View rootView) {
        // There are no children to resolve, so this explicit null check is the only validation; a
        // null view fails here with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the view is not a Spinner.
        return new ActionFilterBinding((Spinner) rootView);
    }
}
