/*
 * Adds a layout-change listener that calls the action with the view on every later layout pass.
 */
package com.lanredor.arktrader.view.adapter

import android.view.View

inline fun View.doOnEachNextLayout(crossinline action: (view: View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        action(view)
    }
}
