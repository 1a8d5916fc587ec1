package com.lanredor.arktrader

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.utils.CryptographyManager
import com.lanredor.arktrader.view.ChangePasswordActivity
import com.lanredor.arktrader.view.MainActivity
import com.lanredor.arktrader.view.fragment.SettingsFragment
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController
import java.lang.ref.WeakReference
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Captured when the test instance is created, before a test can switch the language.
     */
    private val locale = Locale.getDefault()
    /**
     * Set by openSettings. Every test calls openSettings before reading this.
     */
    private lateinit var mainScreen: ActivityController<MainActivity>

    @After
    fun deviceAsBefore() {
        // Restores the locale captured before the test, undoing the switch to Arabic.
        Locale.setDefault(locale)
        // With null, every entry whose delegate is still reachable is removed, so the next test
        // starts with no delegates from this one.
        onScreenOnly(null)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    /**
     * On a device the activities that earlier tests left behind are gone: AppCompat must not recreate them (nested
     * in this test's own recreation) when the theme changes. Keeps only [activity] in AppCompat's list of live ones.
     */
    private fun onScreenOnly(activity: AppCompatActivity?) {
        // sActivityDelegates is a private static field of AppCompatDelegate, reached by
        // reflection.
        val live = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        (live.get(null) as MutableCollection<WeakReference<AppCompatDelegate>>).removeIf { it.get() !== activity?.delegate }
    }

    /**
     * Returns the fragment's root view; mainScreen is set as a side effect.
     */
    private fun openSettings(user: String, password: String): View {
        mainScreen = ProgramHost.logIn(user, password)
        AccountScreens.openDrawerItem(mainScreen.get(), 17L)
        return AccountScreens.shown<SettingsFragment>(mainScreen.get()).requireView()
    }

    /** What the stand-in answers to a log-in with this password. */
    private fun logInAnswer(user: String, password: String) = JSONObject(AccountScreens.standIn(
        "apigateway/login/api/v1/login", """{"userName": "$user", "password": "$password"}""")).getString("message")

    @Test
    fun soundsScreenFrequencyOneClickAmountThemeAndLanguage() {
        var settings = openSettings("demo", "demo123")
        val main = mainScreen.get()
        // Ticking the sound box must store isMuteSounds as true; the default false would fail the
        // check.
        settings.requireViewById<View>(R.id.chb_sound).performClick()
        assertTrue(ATraderApp.prefs.pull("isMuteSounds", false))
        settings.requireViewById<View>(R.id.chb_alwaysOn).performClick()
        // After the click, the keep-screen-on bit must be clear in the window's flags.
        assertEquals(0, main.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Position 4 is expected to give an updateFrequency of 1000. That value is waited for, not
        // asserted at once.
        settings.requireViewById<Spinner>(R.id.sp_updateFrequency).setSelection(4)
        ProgramHost.waitFor("the update frequency") { AppManager.instance.updateFrequency == 1000 }
        // Setting the text alone stores the amount; 1.0 is only the default read when nothing was
        // written.
        settings.requireViewById<TextView>(R.id.etOneClickAmount).text = "2.5"
        assertEquals(2.5, ATraderApp.prefs.pull("oneClickDefaultAmount", 1.0), 0.0)

        // Must come before the theme click, so only the current activity is in AppCompat's list
        // when it recreates.
        onScreenOnly(main)
        settings.requireViewById<View>(R.id.chb_theme).performClick()
        // Recreation replaces the activity, so mainScreen.get() turning into a new instance marks
        // the switch.
        ProgramHost.waitFor("the night theme") { mainScreen.get() !== main }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The settings view taken earlier belongs to the replaced activity, so the drawer is
        // opened again on the new one.
        AccountScreens.openDrawerItem(mainScreen.get(), 17L)
        settings = AccountScreens.shown<SettingsFragment>(mainScreen.get()).requireView()
        val night = mainScreen.get()
        // Position 1 is expected to switch to "ar" and give a right-to-left layout after a second
        // recreation.
        settings.requireViewById<Spinner>(R.id.sp_language).setSelection(1)
        ProgramHost.waitFor("the Arabic screen") { mainScreen.get() !== night }
        assertEquals("ar", AppManager.instance.currentLanguage())
        assertEquals(View.LAYOUT_DIRECTION_RTL, mainScreen.get().resources.configuration.layoutDirection)
    }

    /** Two-factor authentication set up (QR code, secret, the authenticator's code), then turned off again. */
    @Test
    fun twoFactorSetUpAndTurnedOff() {
        val settings = openSettings("guard", "guard123")
        val button = settings.requireViewById<Button>(R.id.btn_2fa)
        button.performClick()
        // The set-up dialog is told apart by its verify button. The wait covers it appearing after
        // the button click.
        ProgramHost.waitFor("the set-up dialog") { AccountScreens.latestDialog().findViewById<View>(R.id.btn_verify) != null }
        val setup = AccountScreens.latestDialog()
        assertTrue(setup.requireViewById<TextView>(R.id.tv_security_code).text.isNotEmpty())
        // The QR code must be a bitmap drawable with a nonzero width; the cast fails for any other
        // drawable.
        assertTrue((setup.requireViewById<ImageView>(R.id.img_qr_code).drawable as BitmapDrawable).bitmap.width > 0)
        setup.requireViewById<TextView>(R.id.et_code).text = "135790"
        setup.requireViewById<View>(R.id.btn_verify).performClick()
        // Success is judged only by the button switching to the disable label of the current
        // activity's resources.
        ProgramHost.waitFor("2FA on") { button.text == mainScreen.get().getString(R.string.disable_two_factor) }
        assertEquals("Required OTP verification", logInAnswer("guard", "guard123"))

        // Turning it off asks for confirmation, which the positive button of the AlertDialog
        // gives.
        button.performClick()
        (AccountScreens.latestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ProgramHost.waitFor("2FA off") { button.text == mainScreen.get().getString(R.string.enable_two_factor) }
        assertEquals("Login successful", logInAnswer("guard", "guard123"))
    }

    /** Biometric sign-in turned on with a finger (the password stored encrypted, as the login screen reads it), then off. */
    @Test
    @Config(shadows = [Biometrics.Finger::class])
    fun biometricSignInOnAndOff() {
        // A finger is enrolled before the settings open, and the biometric switch must then be
        // shown.
        Biometrics.enrol()
        ATraderApp.prefs.push("isFirstRun", false)
        val switch = openSettings("trader", "trader123").requireViewById<View>(R.id.chb_biometric)
        assertTrue(switch.isShown)
        switch.performClick()
        // The touch answers the prompt that the switch's click opened. Only after it are the flag
        // and the stored cipher text checked.
        Biometrics.touch()
        assertTrue(ATraderApp.prefs.pull("isBiometricEnabled", false))
        val crypto = CryptographyManager()
        // Reads the wrapper from the "biometric_prefs" preferences (mode 0) under
        // "ciphertext_wrapper"; !! fails the test if nothing was stored.
        val stored = crypto.getCiphertextWrapperFromSharedPrefs(RuntimeEnvironment.getApplication(), "biometric_prefs", 0, "ciphertext_wrapper")!!
        // Decrypting with the key alias and the stored IV must give back the account's password,
        // "trader123".
        val cipher = crypto.getInitializedCipherForDecryption("biometric_ark_encryption_key", stored.initializationVector)
        assertEquals("trader123", crypto.decryptData(stored.ciphertext, cipher))

        switch.performClick()
        // The default is true here, so only a stored false passes.
        assertFalse(ATraderApp.prefs.pull("isBiometricEnabled", true))
    }

    @Test
    fun passwordChanged() {
        val settings = openSettings("changer", "changer123")
        settings.requireViewById<View>(R.id.btn_changePassword).performClick()
        val form = ProgramHost.next(mainScreen.get(), ChangePasswordActivity::class.java).get()
        form.requireViewById<TextView>(R.id.et_current_password).text = "changer123"
        form.requireViewById<TextView>(R.id.et_new_password).text = "changer456"
        form.requireViewById<TextView>(R.id.et_confirm_password).text = "changer456"
        form.requireViewById<View>(R.id.btn_changePassword).performClick()
        // The form finishing is taken as the server having accepted the change.
        ProgramHost.waitFor("the password changed") { form.isFinishing }
        assertEquals("Login successful", logInAnswer("changer", "changer456"))
        assertEquals("changer456", ATraderApp.prefs.pull("password", ""))
    }

    /** A demo user deletes itself, confirming with its password. */
    @Test
    fun demoUserDeleted() {
        val settings = openSettings("leaver", "leaver123")
        settings.requireViewById<View>(R.id.btn_deleteMyUser).performClick()
        val confirm = AccountScreens.latestDialog()
        confirm.requireViewById<TextView>(R.id.et_password).text = "leaver123"
        confirm.requireViewById<View>(R.id.btn_verify).performClick()
        // The dialog closing is taken as the deletion being done.
        ProgramHost.waitFor("the user deleted") { !confirm.isShowing }
        assertEquals("Invalid username or password", logInAnswer("leaver", "leaver123"))
    }
}
