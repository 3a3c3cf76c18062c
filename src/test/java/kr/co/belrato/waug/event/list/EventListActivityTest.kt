/*
 * Launches the list by its intent and polls until every event title from the server's state is on
 * screen. It then clicks the first event's row and reads, from the activity's shadow, the intent
 * that the click started.
 */
package kr.co.belrato.waug.event.list

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.event.EventActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The pre-rewrite Java event list. Nothing in the app launches it, so the test starts it by its
 * intent (as its `start` does): it lists the events and a row opens that event's page.
 */
@RunWith(RobolectricTestRunner::class)
class EventListActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheEventsAndOpensOne() {
        val screen = Screens.idle(ActivityScenario.launch(Intent(context, EventListActivity::class.java)))
        val titles = server.state.events.map { it.title }
        val texts = Screens.waitFor(screen) { t -> titles.all { it in t } }
        assertTrue(texts.toString() + server.state.log, titles.all { it in texts })
        val event = server.state.events.first()
        // findViewsWithText fills the list with views whose text contains the title, ignoring
        // case; first throws if none was found.
        val rows = ArrayList<View>().also { screen.window.decorView.findViewsWithText(it, event.title, View.FIND_VIEWS_WITH_TEXT) }
        rows.first().performClick()
        // Returns the intent started from this activity and takes it off the shadow's queue.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(EventActivity::class.java.name, next.component?.className)
        // The row passes the event's code, not its id.
        assertEquals(event.code, next.getStringExtra(EventActivity.ARGUMENT_CODE))
    }
}
