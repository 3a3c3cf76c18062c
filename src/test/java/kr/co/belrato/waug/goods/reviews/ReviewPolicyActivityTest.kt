/*
 * Calls ReviewPolicyActivity.launch, takes the intent the application recorded and launches it. It
 * then checks that the action bar shows the up arrow and that handling android.R.id.home finishes
 * the screen.
 */
package kr.co.belrato.waug.goods.reviews

import android.content.Context
import android.view.MenuItem
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import stubs.server.StandInServer

/** The review policy, opened from the older reviews list: the toolbar's up button closes it. */
@RunWith(RobolectricTestRunner::class)
class ReviewPolicyActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun upClosesThePolicy() {
        ReviewPolicyActivity.launch(context)
        // The context is cast to Application because its shadow is what records the started
        // intent.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as android.app.Application).nextStartedActivity)) as ReviewPolicyActivity
        // The DISPLAY_HOME_AS_UP bit of the action bar's display options must be set.
        assertTrue(screen.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
        // The handler is called directly with a RoboMenuItem that carries only the home id, not
        // reached through a toolbar click.
        screen.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        Screens.waitFor(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }
}
