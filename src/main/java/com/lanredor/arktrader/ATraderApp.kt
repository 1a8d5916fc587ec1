/*
 * Sets up process-wide state when the app starts, and offers helpers that activities and the older
 * Java screens call on the Application. attachBaseContext first wraps the context for the chosen
 * locale. onCreate then registers activity tracking, stores appContext, builds the Realm
 * configuration, applies the saved night mode, installs the image loaders, restores the saved
 * server and schedules a periodic server-list refresh. The companion object holds shared globals,
 * and its lazy prefs reads appContext, so nothing may touch prefs before onCreate assigns it. A
 * Timer-based session timeout calls the registered LogoutListener after timeoutSecond milliseconds
 * without user interaction.
 */
package com.lanredor.arktrader

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.content.ContentValues
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.pm.PackageInfoCompat
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import coil.Coil
import coil.request.ImageRequest
import coil.util.CoilUtils
import com.akexorcist.localizationactivity.core.LocalizationApplicationDelegate
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.data.api.RequestCallBack
import com.lanredor.arktrader.data.model.realm.ServerRealm
import com.lanredor.arktrader.data.model.realm.SymbolRealm
import com.lanredor.arktrader.data.model.realm.UnPwRealm
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.data.workmanager.ServersListWorker
import com.lanredor.arktrader.interfaces.LogoutListener
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.TraderActivityLifecycleCallbacks
import com.cioccarellia.ksprefs.KsPrefs
import com.cioccarellia.ksprefs.config.EncryptionType
import com.cioccarellia.ksprefs.config.model.AutoSavePolicy
import com.cioccarellia.ksprefs.config.model.CommitStrategy
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.utils.backgroundColorRes
import com.mikepenz.iconics.utils.sizeDp
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import com.mikepenz.materialdrawer.util.getPlaceHolder
import io.realm.kotlin.RealmConfiguration
import java.util.Locale
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class ATraderApp : MultiDexApplication(), androidx.work.Configuration.Provider {

    /**
     * Used by attachBaseContext, onConfigurationChanged, getApplicationContext and getResources,
     * so contexts and resources handed out by the Application carry the delegate's locale.
     */
    private val localizationDelegate = LocalizationApplicationDelegate()

    companion object {

        // Assigned in the init block, so it is non-null as soon as the Application object exists,
        // which is before attachBaseContext and onCreate run.
        @JvmStatic
        var instance: ATraderApp? = null
        // The activity the old Java screens set in onResume and clear when they pause.
        @JvmField
        var currentActivity: Activity? = null
        // Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
        lateinit var realmConfig: RealmConfiguration
        // Nothing in this class assigns it, so callers should check isMainInitialized before
        // reading it.
        lateinit var mainActivity: MainActivity
        // Set to true by getServerList when the COMPANY_NAME string is non-empty; nothing here
        // sets it back to false.
        var isDedicatedApp: Boolean = false

        // The lazy call will execute only after the context is initialized
        val prefs: KsPrefs by lazy {
            // Values are stored as plain text and saved on each write with apply, which writes to
            // disk asynchronously; the first access reads appContext, which onCreate sets just
            // before the first pull.
            KsPrefs(appContext) {
                encryptionType = EncryptionType.PlainText()
                autoSave = AutoSavePolicy.AUTOMATIC
                commitStrategy = CommitStrategy.APPLY
            }
        }

        lateinit var appContext: Context

        // Returns the activity tracked by the registered lifecycle callbacks; instance!! cannot
        // fail once the Application has been constructed.
        fun currentActivity(): Activity? {
            return instance!!.mActivityLifecycleCallbacks.getCurrentActivity()
        }

        fun getVersionName(): String {
            // A null versionName comes back as the empty string.
            return appContext.packageManager.getPackageInfo(appContext.packageName,0).versionName ?: ""
        }

        fun getVersionCode(): String {
            // getLongVersionCode returns the full long version code, which is then turned into
            // decimal text, for example 42 becomes "42".
            return PackageInfoCompat.getLongVersionCode(appContext.packageManager.getPackageInfo(appContext.packageName,0)).toString()
        }

        // Returns "" when the package is not installed; a null pkgName throws NullPointerException
        // at the !!, which the catch does not handle.
        fun getAppName(ctx: Context, pkgName: String?): String {
            var appName = ""
            try {
                val packageManager = ctx.packageManager
                val info: ApplicationInfo = packageManager.getApplicationInfo(pkgName!!, 0)
                appName = packageManager.getApplicationLabel(info).toString()
            } catch (e: PackageManager.NameNotFoundException) {}
            return appName
        }

        fun isDarkModeOn(): Boolean {
            // Masking uiMode leaves only the night bits, so this is true only for
            // UI_MODE_NIGHT_YES; both "no" and "undefined" give false.
            return (appContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }

        fun isMainInitialized(): Boolean {
            return ::mainActivity.isInitialized
        }

        // Callers also use these in getter form, and the versions as properties.
        @JvmName("appContextCompat") fun getAppContext(): Context = appContext
        @JvmName("mainActivityCompat") fun getMainActivity(): MainActivity = mainActivity
        @JvmName("isDedicatedAppCompat") fun isDedicatedApp(): Boolean = isDedicatedApp
        // Recomputed on every read by querying the package manager, with no caching.
        val versionName: String @JvmName("versionNameCompat") get() = getVersionName()
        val versionCode: String @JvmName("versionCodeCompat") get() = getVersionCode()
    }

    /**
     * In milliseconds despite its name, since it is passed straight to Timer.schedule as the
     * delay: 3600000 ms is one hour.
     */
    var timeoutSecond: Long = 3600000 // every 1 hour the user will be forcefully logout
    private var timer: Timer? = null
    private var listener: LogoutListener? = null
    /**
     * Registered first thing in onCreate, so only activities created after that point are tracked.
     */
    val mActivityLifecycleCallbacks = TraderActivityLifecycleCallbacks()


    init {
        instance = this
    }
    override fun attachBaseContext(base: Context) {
        MultiDex.install(this)
        // English is set as the default on the raw base context before the delegate wraps it, and
        // the wrapped context becomes this Application's base.
        localizationDelegate.setDefaultLanguage(base, Locale.ENGLISH)
        super.attachBaseContext(localizationDelegate.attachBaseContext(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Lets the delegate reapply the chosen locale after a configuration change.
        localizationDelegate.onConfigurationChanged(this)
    }

    override fun getApplicationContext(): Context {
        return localizationDelegate.getApplicationContext(super.getApplicationContext())
    }

    override fun getResources(): Resources {
        return localizationDelegate.getResources(baseContext, super.getResources())
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks)
        // Must come before the first use of prefs at the night-mode check and before
        // getServerList, because both read appContext.
        appContext = this
        Iconics.init(applicationContext)
        // Declares the three stored Realm classes at schema version 6. When the stored schema
        // needs a migration, the local database is deleted and recreated instead of migrated,
        // which loses saved servers, symbols and UnPw records.
        realmConfig =    RealmConfiguration.Builder(
            setOf(
                ServerRealm::class,
                SymbolRealm::class,
                UnPwRealm::class
            )
        ).schemaVersion(6)
            .deleteRealmIfMigrationNeeded()
            .build()


        // A missing "is_night_mode" key counts as false, so the app forces either night or day
        // mode and never follows the system setting.
        if (prefs.pull("is_night_mode", false)) {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES
            )
        } else {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO
            )
        }
        //initialize and create the image loader logic
        DrawerImageLoader.init(object : AbstractDrawerImageLoader() {
            override fun set(imageView: ImageView, uri: Uri, placeholder: Drawable, tag: String?) {


                val imageRequest =
                    ImageRequest.Builder(imageView.context)
                        .data(uri)
                        .target(imageView)


                val imageLoader: coil.ImageLoader = Coil.imageLoader(imageView.context)

                // Hardware bitmaps are turned off for drawer images, and the drawer's placeholder
                // is shown until Coil finishes loading into the target view.
                imageRequest.allowHardware(false)
                imageRequest.placeholder(placeholder)

                // Enqueue the request
                imageLoader.enqueue(imageRequest.build())

            }

            // Disposing the view's request stops a late load from landing in a recycled drawer
            // view.
            override fun cancel(imageView: ImageView) {
                //cancel any potential pending request
                CoilUtils.dispose(imageView)

            }

            // PROFILE uses the library's default placeholder, ACCOUNT_HEADER and the logo URL tag
            // get a 56 dp IconicsDrawable on colorPrimary or colorAccent, and any other tag falls
            // back to the base class.
            override fun placeholder(ctx: Context, tag: String?): Drawable {
                //define different placeholders for different imageView targets
                //default tags are accessible via the DrawerImageLoader.Tags POJO
                if (tag == DrawerImageLoader.Tags.PROFILE.name) {
                    return getPlaceHolder(ctx)
                } else if (tag == DrawerImageLoader.Tags.ACCOUNT_HEADER.name) {
                    return IconicsDrawable(ctx, " ").apply {
                        backgroundColorRes =  R.color.colorPrimary
                        sizeDp = 56
                    }
                } else if (tag == "https://images.example/mobilelogos/logo.png") {
                    return IconicsDrawable(ctx, " ").apply {
                        backgroundColorRes =  R.color.colorAccent
                        sizeDp = 56
                    }
                }
                return super.placeholder(ctx, tag)
            }
        })
        // The old Java screens load images with Universal Image Loader, which only their left-out MainActivity set up
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))

        //Solving the night mode issue.
        try {
            // doing the below line just to init web view on main thread to avoid the
            // night mode issue where the app becomes a dark read-on-black app, and all fields become white-on-white
            WebView(applicationContext)


        } catch (e: Exception) {
            // A failure here is only logged, and startup continues.
            Log.e(ContentValues.TAG,"Got exception while trying to instantiate WebView to avoid night mode issue. Ignoring problem.", e)
        }

        // Restores the saved server before the worker is scheduled.
        getServerList()
        setupWorker()
    }

    // WorkManager initialises itself from this on first use.
    override val workManagerConfiguration: androidx.work.Configuration
        get() = androidx.work.Configuration.Builder().build()

    private fun setupWorker(){

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Repeats every 3 days and runs only while a network connection is available.
        val workPeriodic = PeriodicWorkRequest.Builder(ServersListWorker::class.java, 3, TimeUnit.DAYS).setConstraints(constraints).build()

        // Enqueued as unique work, so an existing periodic request is kept on later app starts.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("ServersListWorker", ExistingPeriodicWorkPolicy.KEEP, workPeriodic)
    }

    /**
     * Restores the base URL and server name saved in prefs (both default to the empty string),
     * makes the server with that name current, and then requests the server list. A failed request
     * shows a network toast, and success is only logged.
     */
    private fun getServerList(){
        val companyName = appContext.getString(R.string.COMPANY_NAME)
        if(companyName.isNotEmpty())
        {  isDedicatedApp = true  }

        // Set the server name and base URL from shared preferences
        AppManager.getInstance().setBaseUrl(prefs.pull("SELECTED_SERVER_URL", ""))
        AppManager.getInstance().setCurrentServerName(prefs.pull("selectedServerName", ""))

        // Get the current server by name
        ServersRepository.setCurrentServer(
            ServersRepository.getInstance()
                .getServerByName(AppManager.getInstance().getCurrentServerName())
        )

        ServersRepository.getInstance().getServers(
            // Fetch the list of servers
            object : RequestCallBack {
                override fun onSuccess(message: String) {
                    Log.d("getServers", "onSuccess: $message")
                }

                override fun onFailure(th: Throwable) {
                    Toast.makeText(appContext, getString(R.string.check_network),Toast.LENGTH_SHORT).show()
                }
            },true
        )
    }

    /**
     * Each call cancels the previous timer and starts a new Timer with its own thread. When the
     * delay ends, onSessionLogout runs on that timer thread, not the main thread, and throws
     * NullPointerException if no listener was registered.
     */
    fun startUserSession() {
        cancelTimer()
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                listener!!.onSessionLogout()
            }
        }, timeoutSecond)
    }

    fun registerSesstionListener(listener: LogoutListener) {
        this.listener = listener
    }

    /**
     * Restarts the full timeout: an interaction 10 minutes in moves the logout to 70 minutes after
     * the session started.
     */
    fun onUserInteracted() {
        startUserSession()
    }

    fun cancelTimer() {
        // A cancelled Timer cannot schedule again, which is why startUserSession builds a new one
        // after calling this.
        if (timer != null) timer!!.cancel()
    }

    /* ******************************************************************************************
     The members that the old Java classes (the register, mail and details screens, DataModel)
     call on the Application.
    ****************************************************************************************** */
    private var progressDialog: ProgressDialog? = null

    // The activity a Java screen set, else the program's current activity.
    fun getCurrentActivity(): Activity? = currentActivity ?: currentActivity()

    /**
     * Java screens set this on resume and clear it on pause; while it is set, getCurrentActivity
     * prefers it over the lifecycle-tracked activity.
     */
    fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity
    }

    /**
     * Dismisses any earlier dialog first, so this field holds at most one. With no current
     * activity nothing is shown; the dialog is indeterminate and can be cancelled only when a
     * cancelListener is given.
     */
    fun showProgressDialog(message: String?, cancelListener: DialogInterface.OnCancelListener?) {
        hideProgressDialog()
        val activity = getCurrentActivity() ?: return
        progressDialog = ProgressDialog.show(activity, null, message, true, cancelListener != null, cancelListener)
    }

    fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    // error is a string resource id or a text; OK calls listener.
    @JvmOverloads
    fun showErrorDialog(error: Any?, listener: DialogInterface.OnClickListener? = null) {
        // Nothing is shown when there is no activity or it is finishing. The dialog is titled with
        // the current server name and cannot be dismissed by back or outside touch, so OK is the
        // only way out; a null listener just closes it.
        val activity = getCurrentActivity() ?: return
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(AppManager.getInstance().currentServerName)
            .setMessage(getString(error))
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }

    // message is a string resource id or a text; with onMainThread it is posted to the main thread.
    fun showToast(message: Any?, duration: Int, onMainThread: Boolean) {
        // The toast uses the Application context; a null message is shown as "null", because
        // getString falls back to toString.
        val show = Runnable { Toast.makeText(this, getString(message), duration).show() }
        // Posting to the main looper lets background threads call this; with onMainThread false,
        // the toast is built on the caller's thread.
        if (onMainThread) Handler(Looper.getMainLooper()).post(show) else show.run()
    }

    // The text of a string resource id, or the value itself as text.
    fun getString(value: Any?): String = if (value is Int) getString(value) else value.toString()

    /**
     * Reuses the error dialog to show the deliver_success text with an OK button that only closes
     * it.
     */
    fun alertDeliverySuccess() = showErrorDialog(R.string.deliver_success)

}
