package com.lanredor.arktrader

import android.app.Dialog
import android.view.View
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jaredrummler.materialspinner.MaterialSpinner
import com.lanredor.arktrader.view.MainActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.net.HttpURLConnection
import java.net.URL

/** What the account-service tests do on the main screen as its user does: drawer items, rows, popups, dialogs. */
object AccountScreens {
    /** Picks the drawer item with this identifier (MainActivity.onDrawerItemSelect). */
    fun openDrawerItem(main: MainActivity, id: Long) {
        main.binding.slider.setSelection(id, true)
        // The condition holds at once, so this call only gives waitFor its usual settling before
        // the first check.
        ProgramHost.waitFor("drawer item $id") { true }
    }

    /**
     * Waits for a visible fragment of type T, then returns the first T in the manager. If there
     * are several, that one need not be the visible one.
     */
    inline fun <reified T : Fragment> shown(main: MainActivity): T {
        ProgramHost.waitFor(T::class.java.simpleName) {
            main.supportFragmentManager.fragments.any { it is T && it.isVisible }
        }
        return main.supportFragmentManager.fragments.filterIsInstance<T>().first()
    }

    /** The list's rows once laid out (a list in a dialog is laid out as the dialog's window is). */
    fun rows(list: RecyclerView): List<View> {
        // The root goes first because a list in a dialog gets its size only from the dialog's
        // window. Laying out the list alone could leave it with no children.
        ProgramHost.layOut(list.rootView)
        ProgramHost.layOut(list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Clicks the item of the popup menu shown last. */
    fun pickFromPopup(itemId: Int) {
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        assertNotNull("no popup menu", popup)
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(itemId))
        ProgramHost.waitFor { true }
    }

    /** Picks the item as the user does in the spinner's drop-down, which leaves out the item already selected. */
    fun pick(spinner: MaterialSpinner, index: Int) {
        // The drop-down lists every item except the selected one, so later items move up by one.
        // With item 3 selected, index 5 is at position 4 and index 2 stays at 2.
        val position = if (index > spinner.selectedIndex) index - 1 else index
        spinner.expand()
        spinner.listView.performItemClick(null, position, position.toLong())
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** A call to the stand-in's back office (POST standin/...) or any page of it; gives the body. */
    fun standIn(path: String, json: String? = null): String {
        val c = URL("http://127.0.0.1:${ProgramHost.port}/$path").openConnection() as HttpURLConnection
        if (json != null) {
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(json.toByteArray()) }
        }
        // Error responses (400 and up) are read from the error stream, so their body is returned
        // instead of an exception being thrown. Without json the call is a GET.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).bufferedReader().use { it.readText() }
    }
}
