package com.lanredor.arktrader.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.repository.UserRepository
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import io.github.rupinderjeet.kprogresshud.KProgressHUD

/**
 * Helpers shared by the program's activities: the progress HUD, the standard dialogs, starting
 * activities, the intro targets, the keyboard and the fragment switching of MainActivity.
 * LocalizationActivity supplies setLanguage(Locale).
 */
abstract class BaseActivity : LocalizationActivity() {

    private var progressHUD: KProgressHUD? = null

    fun showProgressHUD() {
        // A second call while the HUD is showing keeps the existing HUD instead of stacking
        // another.
        if (progressHUD?.isShowing == true) return
        progressHUD = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(false)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f)
            .setWindowColor(getColor(R.color.color_red_200))
        // The HUD is still created on a finishing activity but never shown there, so
        // hideProgressHUD does nothing for it.
        if (!isFinishing) progressHUD!!.show()
    }

    fun hideProgressHUD() {
        if (progressHUD != null && progressHUD!!.isShowing) {
            progressHUD!!.dismiss()
        }
    }

    /**
     * Shows message under the current server's name with an OK button.
     */
    fun showErrorDialog(message: String, listener: DialogInterface.OnClickListener? = null) {
        // Nothing is shown once the activity is finishing, and the listener then never runs.
        if (isFinishing) return
        AlertDialog.Builder(this)
            .setTitle(AppManager.getInstance().currentServerName)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }

    /**
     * Builds, but does not show, a dialog with title, message and an OK button.
     */
    fun commonOkDialog(title: String, message: String, listener: DialogInterface.OnClickListener?): AlertDialog? {
        return AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
    }

    fun openActivity(activityClass: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, activityClass)
        bundle?.let { intent.putExtras(it) }
        startActivity(intent)
    }

    /**
     * Starts activityClass and finishes this activity; with clearTask the new activity also
     * replaces every other activity of the app.
     */
    fun openActivityWithFinish(activityClass: Class<*>, clearTask: Boolean) {
        val intent = Intent(this, activityClass)
        if (clearTask) {
            // CLEAR_TASK only takes effect together with NEW_TASK, so the two flags are added as a
            // pair.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        // This activity finishes even when clearTask is false, so it is never left in the back
        // stack.
        finish()
    }

    fun setIntroTargetsView(view: View, title: String, description: String): TapTarget? {
        return TapTarget.forView(view, title, description)
            .drawShadow(true)
            .cancelable(false)
            .transparentTarget(true)
    }

    /**
     * Shows one intro target; onTargetClicked runs once the user taps it.
     */
    fun showIntroScreens(target: TapTarget, onTargetClicked: () -> Unit) {
        if (isFinishing) return
        TapTargetView.showFor(this, target, object : TapTargetView.Listener() {
            override fun onTargetClick(view: TapTargetView) {
                super.onTargetClick(view)
                onTargetClicked()
            }
        })
    }

    fun hideKeyboardFrom(context: Context, view: View) {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard() {
        // With no focused view, the decor view's window token is used so the keyboard still hides.
        val view = currentFocus ?: window.decorView
        hideKeyboardFrom(this, view)
    }

    /**
     * Shows newFragment in containerId in place of currentFragment. With add, fragments stay added
     * and are hidden and shown (so their state is kept); otherwise newFragment replaces the
     * container's content. removeCurrent removes currentFragment instead of hiding it (used for
     * the chart, whose web view is not kept alive in the background).
     */
    fun addOrReplaceFragment(
        newFragment: Fragment,
        currentFragment: Fragment,
        add: Boolean,
        removeCurrent: Boolean,
        containerId: Int
    ) {
        // An add still pending would leave isAdded false and add the fragment twice.
        supportFragmentManager.executePendingTransactions()
        val transaction = supportFragmentManager.beginTransaction()
        if (!add) {
            // The tag is the class name, so two instances of one fragment class share a tag.
            transaction.replace(containerId, newFragment, newFragment::class.qualifiedName)
        } else {
            // This is an identity check. When the same fragment is passed as both arguments, it is
            // shown without first being hidden or removed.
            if (currentFragment !== newFragment && currentFragment.isAdded) {
                if (removeCurrent) transaction.remove(currentFragment) else transaction.hide(currentFragment)
            }
            if (newFragment.isAdded) {
                transaction.show(newFragment)
            } else {
                transaction.add(containerId, newFragment, newFragment::class.qualifiedName)
            }
        }
        // This allows the switch after onSaveInstanceState without throwing; the change may then
        // be lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Sends a heartbeat to the server; true when the session is still alive.
     */
    suspend fun heartBeatCheck(): Boolean? {
        // The repository's answer is passed through unchanged, including null.
        return UserRepository.startHeartBeat()
    }
}
