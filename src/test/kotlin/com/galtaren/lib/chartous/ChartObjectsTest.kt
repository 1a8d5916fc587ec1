/*
 * Renders a 2x2 red Image study onto an 8x8 bitmap and reads pixels back, first without and then
 * with a static position. A second test shows IndicatorParametersDialog under the tag
 * "Parameters", recreates the activity and expects no fragment with that tag afterwards.
 */
package com.galtaren.lib.chartous

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.galtaren.lib.chartous.LineStudies.Image
import com.galtaren.lib.chartous.dialogs.ChartIndicatorsListDialog
import com.galtaren.lib.chartous.dialogs.IndicatorParametersDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Chart objects and dialogs outside a chart's paint: a static image, the parameters dialog on rotation. */
@RunWith(RobolectricTestRunner::class)
class ChartObjectsTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aStaticImageIsDrawnAtItsStaticPosition() {
        ChartControl(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())  // the chart objects' context
        val image = Image()
        image.parameters.image = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        image.parameters.isStatic = true
        val drawn = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        image.Update(Canvas(drawn))
        assertEquals(Color.RED, drawn.getPixel(1, 1))
        image.parameters.setStaticPosition(PointF(5f, 4f))
        image.Update(Canvas(drawn))
        // At (5, 4) the 2x2 image covers x 5 to 6 and y 4 to 5, so (6, 5) is its bottom-right
        // pixel. The pixel (4, 3), diagonally above and left of it, must stay fully transparent
        // (0).
        assertEquals(Color.RED, drawn.getPixel(6, 5))
        assertEquals(0, drawn.getPixel(4, 3))
    }

    @Test
    fun aParametersDialogRebuiltOnRotationClosesInsteadOfFailing() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val group = ChartIndicatorsListDialog.createParametersGroup(IndicatorParametersDialog.DemoObject(), activity)
        IndicatorParametersDialog(group).show(activity.supportFragmentManager, "Parameters")
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("Parameters")?.view)
        // recreate() destroys the activity and builds a new one, as a configuration change does.
        // The lookup below goes through controller.get(), which returns the new instance.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("Parameters"))
    }
}
