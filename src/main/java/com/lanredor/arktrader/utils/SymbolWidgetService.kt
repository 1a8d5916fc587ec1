/*
 * Hands the widget host a SymbolRemoteViewsFactory built on the application context, or null when
 * no intent is given.
 */
package com.lanredor.arktrader.utils

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * To allow setup of a RemoteViewsFactory.
 */
class SymbolWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): SymbolRemoteViewsFactory? {
        intent?.let {
            return SymbolRemoteViewsFactory(applicationContext, it)
        }
        return null
    }
}
