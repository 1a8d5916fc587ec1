// Stands in for TedKeyboardObserver (gun0912.ted:tedkeyboardobserver, not served): tells its listener each time the
// soft keyboard of the activity's window shows (true) or hides (false), from the IME insets of the content view
// after each layout, until the activity is destroyed.
package gun0912.tedkeyboardobserver

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class TedKeyboardObserver(private val activity: Activity) {

    fun listen(listener: (isShow: Boolean) -> Unit) {
        val content: View = activity.findViewById(android.R.id.content) ?: return
        var shown: Boolean? = null
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val isShow = ViewCompat.getRootWindowInsets(content)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
            if (isShow != shown) {
                // The first layout only records the state: the listener hears of changes.
                if (shown != null) listener(isShow)
                shown = isShow
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                content.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }
}
