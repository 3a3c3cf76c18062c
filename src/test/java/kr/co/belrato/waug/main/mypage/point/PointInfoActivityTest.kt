/*
 * Robolectric test that starts PointInfoActivity from the application context through its start
 * helper. It asserts the action bar has DISPLAY_HOME_AS_UP set and that selecting
 * android.R.id.home finishes the screen.
 */
package kr.co.belrato.waug.main.mypage.point

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.ActionBar
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older points guide opens from any context with its toolbar, whose up button closes it. */
@RunWith(RobolectricTestRunner::class)
class PointInfoActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun opensWithAToolbarWhoseUpButtonCloses() {
        PointInfoActivity.start(context)
        val screen = ViewerSteps.launched(context)
        val bar = (screen as AppCompatActivity).supportActionBar!!
        // displayOptions is a bit mask: the up option is on when its bit is set, whatever the
        // other bits are.
        assertTrue(Screens.describe(screen).toString(), bar.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)

        // Simulates the home menu item that the up button sends.
        shadowOf(screen).clickMenuItem(android.R.id.home)
        assertTrue(screen.isFinishing)
    }
}
