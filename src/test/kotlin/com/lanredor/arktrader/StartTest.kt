/*
 * Checks the app's first screen under Robolectric with native graphics. The first test confirms
 * the application class, that the server list loads and its WorkManager job is queued, and that
 * the user-name field is visible. It also draws the laid-out window into a bitmap and saves it as
 * target/login-screen.png. The second test presses login with nothing entered and expects a
 * warning toast and no new activity.
 */
package com.lanredor.arktrader

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.work.WorkManager
import com.lanredor.arktrader.data.repository.ServersRepository
import com.lanredor.arktrader.databinding.ActivityLoginBinding
import com.lanredor.arktrader.view.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun startsAtLoginScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ATraderApp)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The login screen's start fills the server list; the wait ends once it has any entry.
        ProgramHost.waitFor("the server list") { ServersRepository.getInstance().serversList.isNotEmpty() }
        // Idling the main looper lets queued work settle before WorkManager is asked for it.
        shadowOf(Looper.getMainLooper()).idle()
        // The work is looked up by a tag equal to ServersListWorker's class name, and get() blocks
        // for the result.
        assertTrue(WorkManager.getInstance(app).getWorkInfosByTag(
            com.lanredor.arktrader.data.workmanager.ServersListWorker::class.java.name).get().isNotEmpty())
        val root = activity.window.decorView
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.et_username)!!.visibility)
        // The bitmap takes the laid-out window's size. With native graphics the drawing produces
        // real pixels in it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The target folder is created first so the PNG can be opened for writing.
        File("target").mkdirs()
        File("target/login-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun loginWithEmptyUserNameIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.requireViewById<View>(R.id.btn_login).performClick()
        // The refusal is shown as a toast with the empty_username_warning text.
        assertEquals(login.getString(R.string.empty_username_warning), ShadowToast.getTextOfLatestToast())
        // nextStartedActivity is null when the click started no activity.
        assertEquals(null, shadowOf(login).nextStartedActivity)
    }
}
