/*
 * Keeps a count of started activities: the stop that brings it to zero sets goToBackground, and
 * the next start from zero with that flag set swaps it for comeFromBackground. The current
 * activity is held only through a WeakReference, so this app-wide object does not keep a finished
 * activity in memory.
 */
package com.lanredor.arktrader.view

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.lanredor.arktrader.data.AppManager
import java.lang.ref.WeakReference

/**
 * Registered by ATraderApp. It remembers the activity on screen and tells AppManager when the app
 * goes to the background (no activity started any more) and when it comes back from there.
 */
class TraderActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    private var currentActivity: WeakReference<Activity>? = null
    private var startedActivities = 0

    fun getCurrentActivity(): Activity? = currentActivity?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities == 0 && AppManager.getInstance().goToBackground) {
            AppManager.getInstance().goToBackground = false
            AppManager.getInstance().comeFromBackground = true
        }
        startedActivities++
        currentActivity = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
        // Guarded so an unmatched stop cannot push the count below zero, which would stop the zero
        // test from ever firing again.
        if (startedActivities > 0) startedActivities--
        if (startedActivities == 0) {
            AppManager.getInstance().goToBackground = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is still the remembered one, so a newer
        // activity recorded since is not dropped.
        if (currentActivity?.get() === activity) currentActivity = null
    }
}
