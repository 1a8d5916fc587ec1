package com.lanredor.arktrader

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanredor.arktrader.Widget.WidgetProvider
import com.lanredor.arktrader.model.DataModel
import com.lanredor.arktrader.model.Symbol
import com.lanredor.arktrader.preferences.UserPreferences
import com.lanredor.arktrader.view.LoginActivity
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** The old Java screens, receivers and widget that the manifest declares, each opened on its own by the host. */
@RunWith(RobolectricTestRunner::class)
class OldScreensTest {

    @Test
    fun splashGoesToLoginWithoutAutoLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun groupScreenListsTheTopGroups() {
        fun symbol(id: String, parent: String, type: String, name: String) =
            Symbol().apply { setId(id); setParentId(parent); setType(type); setSymbolName(name) }
        DataModel.getInstance().allSymbols().apply {
            clear()
            add(symbol("10", "1", "2", "Metals"))
            add(symbol("11", "10", GroupActivity.AllScriptId, "Gold"))
        }
        val group = Robolectric.buildActivity(GroupActivity::class.java).setup().get()
        val rows = group.requireViewById<RecyclerView>(R.id.recyclerView)
        ProgramHost.layOut(rows)
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("Metals", rows.getChildAt(0).requireViewById<TextView>(R.id.groupName).text.toString())
    }

    @Test
    fun aboutShowsTheSelectedServersContacts() {
        UserPreferences.getInstance().setSelectedServerEmail("desk@standin.example")
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("desk@standin.example", about.requireViewById<TextView>(R.id.tvEmail).text.toString())
    }

    @Test
    fun brokerConnectionAsksForTheBrokersName() {
        val activity = Robolectric.buildActivity(BrokerConnectionActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.requireViewById<Button>(R.id.btnSubmit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.error_broker_empty_name),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    @Test
    fun testScreenToastsTheCheckedBoxes() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.requireViewById<Button>(R.id.button).performClick()
        assertEquals("Nothing Selected", ShadowToast.getTextOfLatestToast())
        activity.requireViewById<CheckBox>(R.id.checkBox3).isChecked = true
        activity.requireViewById<Button>(R.id.button).performClick()
        assertEquals(activity.requireViewById<CheckBox>(R.id.checkBox3).text.toString(), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deliverImageShowsTheImageItIsGiven() {
        val app = RuntimeEnvironment.getApplication()
        // the old MainActivity set the image loader up before any screen used it
        if (!ImageLoader.getInstance().isInited) ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app))
        val intent = Intent(app, DeliverImageActivity::class.java).putExtra("imgURL", "http://127.0.0.1:${ProgramHost.port}/none.png")
        val activity = Robolectric.buildActivity(DeliverImageActivity::class.java, intent).setup().get()
        assertNotNull(activity.findViewById<ImageView>(R.id.img_full_thumbnail))
    }

    @Test
    fun widgetAndReceiversAreJoinedToTheHost() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.symbols_widget_layout)
        assertNotNull(widgets.getViewFor(id).findViewById<ListView>(R.id.widget_list))
        val pm = app.packageManager
        assertTrue(pm.queryBroadcastReceivers(Intent(Intent.ACTION_USER_PRESENT).setPackage(app.packageName), 0)
            .any { it.activityInfo.name == "com.lanredor.arktrader.Widget.PhoneUnlockedReceiver" })
        assertTrue(pm.queryBroadcastReceivers(Intent("android.net.conn.CONNECTIVITY_CHANGE").setPackage(app.packageName), 0)
            .any { it.activityInfo.name == "com.lanredor.arktrader.network.NetworkChangeReceiver" })
    }
}
