package com.lanredor.arktrader.utils

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.util.Log
import android.view.View
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener

/**
 * Drives the Play in-app update flow for one activity and listens for install progress, so the
 * host must forward onResume, onActivityResult and onDestroy.
 */
class InAppUpdate(activity: Activity) :
    InstallStateUpdatedListener {

    private val MY_REQUEST_CODE = 500
    private var parentActivity = activity
    private var appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(parentActivity)
    /**
     * The stored server preference picks the flow: true, or no stored value, means IMMEDIATE, and
     * false means FLEXIBLE.
     */
    private var currentType: Int =
        if (ATraderApp.prefs.pull(
                "SELECTED_SERVER_ForceUpdate",
                true
            )
        ) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE

    /**
     * The update check runs as soon as this object is built, so the activity must already be
     * usable as the parent of the update flow.
     */
    init {

        // Returns a task that you use to check for an update.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(
                    currentType
                )
            ) {
                // Only starts when an update exists and Play allows the configured type, otherwise
                // it logs and does nothing.
                startUpdate(appUpdateInfo, currentType)
            } else {
                Log.d("Update: ", "No Update available")
            }
        }

        // Registered for every update type, so install state arrives through onStateUpdate until
        // onDestroy unregisters it.
        appUpdateManager.registerListener(this)
    }


    private fun startUpdate(appUpdateInfo: AppUpdateInfo, type: Int) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo, // Pass the info returned by 'getAppUpdateInfo()'.
                type, // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                parentActivity, // The current activity making the update request.
                MY_REQUEST_CODE
            ) // Include a request code to later monitor this update request.
        } catch (exception: IntentSender.SendIntentException) {
            Log.d("InAppUpdateManager: ", "" + exception.message)
        }
        // Runs even when launching failed, so later checks in onResume use the type that was
        // attempted.
        currentType = type
    }


    /**
     * Picks up work left over after the user leaves and returns, such as a finished flexible
     * download or an immediate update still running.
     */
    fun onResume() {
        // Checks that the update is not stalled during 'onResume()'.
        // However, you should execute this check at all app entry points.
        appUpdateManager.appUpdateInfo.addOnSuccessListener(OnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (currentType == AppUpdateType.FLEXIBLE) {
                // If the update is downloaded but not installed,
                // notify the user to complete the update.
                if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    flexibleUpdateDownloadCompleted()
                }
            } else if (currentType == AppUpdateType.IMMEDIATE) {
                //Check if Immediate update is required
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    startUpdate(appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
            }
        })
    }

    // Listener to learn about the success or failure of user-initiated update requests.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes belong to the activity and are ignored here.
        if (requestCode == MY_REQUEST_CODE) {
            // A cancelled or failed flow is only logged, and nothing starts it again until the
            // next check.
            if (resultCode != RESULT_OK) {
                // If the update is canceled or fails,
                // you can request to start the update again.
                Log.e(
                    "ERROR",
                    "Update flow failed! Result code: $resultCode"
                )
            }
        }
    }


    /**
     * Displays the snackbar notification and call to action.
     * Needed only for Flexible app update
     */
    private fun flexibleUpdateDownloadCompleted() {
        // The activity layout must contain a view with id root, or the snackbar has no parent to
        // attach to.
        val snackbar =
            Snackbar.make(
                parentActivity.findViewById<View>(
                    R.id.root
                )!!,
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE
            )
        // Installs the downloaded update and restarts the app.
        snackbar.setAction(
            "RESTART"
        ) { view: View? -> appUpdateManager.completeUpdate() }
        snackbar.setActionTextColor(
            Color.WHITE
        )
        snackbar.show()
    }


    fun onDestroy() {
        // After unregistering, you need a new listener to restart the in-app update.
        appUpdateManager.unregisterListener(this)
    }

    /**
     * A DOWNLOADED state shows the restart snackbar, and all other states pass without action.
     */
    override fun onStateUpdate(state: InstallState) {
        // Log state or install the update.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            flexibleUpdateDownloadCompleted()
        }
    }
}
