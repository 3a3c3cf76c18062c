package kr.co.belrato.waug.activity.orders

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import app.start.Screens
import org.robolectric.Shadows.shadowOf

/**
 * Screens.waitFor for screens with lazy lists: their rows are composed when the screen is laid
 * out for a frame, which the host does only when asked, so each poll lays the screen out first.
 */
object LaidOutScreens {
    fun waitFor(activity: Activity, done: (List<String>) -> Boolean): List<String> {
        var texts = Screens.describe(activity)
        repeat(100) {
            if (done(texts)) return texts
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            layOut(activity.window.decorView)
            shadowOf(Looper.getMainLooper()).idle()
            texts = Screens.describe(activity)
        }
        return texts
    }

    private fun layOut(view: View) {
        if (view is ViewRootForTest) view.measureAndLayoutForTest()
        if (view is ViewGroup) for (i in 0 until view.childCount) layOut(view.getChildAt(i))
    }
}
