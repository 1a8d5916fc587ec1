package com.lanredor.arktrader

import android.app.AlertDialog
import com.lanredor.arktrader.ProgramHost.waitFor
import com.lanredor.arktrader.data.AppManager
import com.lanredor.arktrader.view.LoginActivity
import com.lanredor.arktrader.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Biometric sign-in: turned on at the first login (the password is encrypted under a key-store key the prompt
 * unlocks), then used by the login screen after logging out. The device: [Biometrics].
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [Biometrics.Finger::class])
class BiometricTest {
    /**
     * The flag is reset so later tests in the same run log in by password, not with the prompt.
     */
    @After
    fun signInWithPassword() {
        ATraderApp.prefs.push("isBiometricEnabled", false)
    }

    @Test
    fun enablesThenUnlocksWithBiometrics() {
        val app = RuntimeEnvironment.getApplication()
        Biometrics.enrol()
        // The biometric offer is shown only on a first run.
        ATraderApp.prefs.push("isFirstRun", true)

        // The first run offers biometric sign-in; yes and a finger store the encrypted password
        val main = ProgramHost.logIn("demo", "demo123").get()
        // The offer is found by its message because other alert dialogs may be shown at the same
        // time.
        val offer = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
            .first { shadowOf(it).message?.toString() == main.getString(R.string.biometric_confirm_content) }
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Biometrics.touch()
        waitFor("biometric sign-in on") { ATraderApp.prefs.pull("isBiometricEnabled", false) }
        assertTrue(app.getSharedPreferences("biometric_prefs", 0).contains("ciphertext_wrapper"))

        // Logged out, the login screen asks for the finger and logs in with the decrypted password
        ATraderApp.prefs.push("password", "")
        // Drawer item 20 leads to the login screen, as the wait below requires.
        main.binding.slider.setSelection(20L, true)
        waitFor("the login screen") { ProgramHost.opened(main, LoginActivity::class.java) }
        val login = ProgramHost.next(main, LoginActivity::class.java).get()
        Biometrics.touch()
        // The login is done once it starts the next activity, which is the main screen.
        waitFor("the main screen to open") { shadowOf(login).peekNextStartedActivity() != null }
        ProgramHost.next(login, MainActivity::class.java)
        assertEquals("demo123", ATraderApp.prefs.pull("password", ""))
        assertEquals("1001", AppManager.getInstance().loggedInUserId)
    }
}
