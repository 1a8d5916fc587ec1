/*
 * Opens the store's page by viewing a market URI built from the application's package name,
 * started from the application context rather than from an activity.
 */
package com.lanredor.arktrader.view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.utils.fivestarsdialog.ReviewListener

/**
 * A good rating from MainActivity's rating dialog opens the app's page on the store.
 */
class ReviewHandler : ReviewListener {

    override fun onReview(stars: Int) {
        val context = ATraderApp.appContext
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        // Needed because the application context is not an activity and has no task of its own to
        // start into.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // With no store app to handle market links, the rating ends here after being logged.
            e.printStackTrace()
        }
    }
}
