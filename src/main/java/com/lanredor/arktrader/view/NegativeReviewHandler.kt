package com.lanredor.arktrader.view

import android.content.Intent
import com.lanredor.arktrader.MailComposerActivity
import com.lanredor.arktrader.utils.fivestarsdialog.NegativeReviewListener

/**
 * A low rating from MainActivity's rating dialog opens the mail composer, so the user can tell
 * the broker what is wrong instead of rating the app on the store.
 */
class NegativeReviewHandler(
    private val serverName: String,
    private val activity: MainActivity
) : NegativeReviewListener {

    override fun onNegativeReview(stars: Int) {
        val intent = Intent(activity, MailComposerActivity::class.java)
        // The subject carries the rating: two stars on a server named "Demo" gives "Demo app
        // feedback (2/5)".
        intent.putExtra("MailSubject", "$serverName app feedback ($stars/5)")
        activity.startActivity(intent)
    }
}
