/*
 * A LinearLayoutManager that adds nothing of its own; the one-argument constructor gives a
 * vertical, non-reversed layout.
 */
package com.lanredor.arktrader.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The lists' layout manager.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
