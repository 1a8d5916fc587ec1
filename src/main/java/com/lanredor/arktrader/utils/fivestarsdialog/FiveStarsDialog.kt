package com.lanredor.arktrader.utils.fivestarsdialog

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import com.lanredor.arktrader.databinding.StarsBinding

/**
 * Asks the user to rate the app with one to five stars. A rating above the upper bound is a
 * positive review (the ReviewListener); a rating at or below it is a negative review (the
 * NegativeReviewListener). Once the user has rated, the
 * dialog stays disabled; the "disabled" flag lives in the preferences file named after the
 * package, where the host can clear it again.
 */
class FiveStarsDialog(private val context: Context, supportEmail: String) {

    /**
     * Mode 0 is MODE_PRIVATE. The file is shared with any other code that opens the package-named
     * preferences, so the keys below must not clash.
     */
    private val prefs = context.getSharedPreferences(context.packageName, 0)
    private var title = ""
    private var rateText = ""
    private var isForceMode = false
    /**
     * With the default of 3, ratings of 4 and 5 go to the ReviewListener and ratings of 1 to 3 go
     * to the NegativeReviewListener.
     */
    private var upperBound = 3
    private var negativeReviewListener: NegativeReviewListener? = null
    private var reviewListener: ReviewListener? = null

    fun setRateText(rateText: String): FiveStarsDialog {
        this.rateText = rateText
        return this
    }

    fun setTitle(title: String): FiveStarsDialog {
        this.title = title
        return this
    }

    /**
     * In force mode every rating counts as a positive review.
     */
    fun setForceMode(forceMode: Boolean): FiveStarsDialog {
        isForceMode = forceMode
        return this
    }

    fun setUpperBound(bound: Int): FiveStarsDialog {
        upperBound = bound
        return this
    }

    fun setNegativeReviewListener(listener: NegativeReviewListener): FiveStarsDialog {
        negativeReviewListener = listener
        return this
    }

    fun setReviewListener(listener: ReviewListener): FiveStarsDialog {
        reviewListener = listener
        return this
    }

    /**
     * Counts this call as one use of the app and shows the dialog once the count reaches
     * numberOfAccess, unless the dialog has been disabled.
     */
    fun showAfter(numberOfAccess: Int) {
        // The count is stored on every call, even after the dialog is disabled, so it keeps
        // growing.
        val accesses = prefs.getInt(KEY_ACCESS_COUNT, 0) + 1
        prefs.edit().putInt(KEY_ACCESS_COUNT, accesses).apply()
        // A numberOfAccess of 0 or 1 shows the dialog on the first call.
        if (accesses >= numberOfAccess && !prefs.getBoolean(KEY_DISABLED, false)) {
            show()
        }
    }

    private fun show() {
        val binding = StarsBinding.inflate(LayoutInflater.from(context))
        binding.textContent.text = rateText
        binding.ratingBar.numStars = 5
        binding.ratingBar.stepSize = 1f
        AlertDialog.Builder(context)
            .setTitle(title)
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                val stars = binding.ratingBar.rating.toInt()
                dialog.dismiss()
                // With no star picked, no listener runs and the dialog is not disabled, so it can
                // appear again on a later call.
                if (stars > 0) onRated(stars)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun onRated(stars: Int) {
        // The dialog is disabled before any listener runs, so a rating disables it even when no
        // listener is set.
        prefs.edit().putBoolean(KEY_DISABLED, true).apply()
        if (isForceMode || stars > upperBound) reviewListener?.onReview(stars)
        else negativeReviewListener?.onNegativeReview(stars)
    }

    companion object {
        private const val KEY_DISABLED = "disabled"
        private const val KEY_ACCESS_COUNT = "numOfAccess"
    }
}
