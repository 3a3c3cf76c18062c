/*
 * Each test builds the intent itself with one extra: ARGUMENT_IDX for the first event,
 * ARGUMENT_CODE for the last, or none. The screen is polled until the event's title shows. The web
 * view's last loaded address, as recorded by Robolectric's WebView shadow, is then checked for
 * that id or code, and failures print the server's request log.
 */
package kr.co.belrato.waug.event

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older event screen (the older push service opens it; started here by its intent):
 * an event's banner id or its page's code shows the stand-in's event title and loads its page; no id and no code close it.
 */
@RunWith(RobolectricTestRunner::class)
class EventActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheEventOfItsBannerId() {
        val event = server.state.events.first()
        val intent = Intent(context, EventActivity::class.java).putExtra(EventActivity.ARGUMENT_IDX, event.id)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        val texts = Screens.waitFor(screen) { event.title in it }
        assertTrue(texts.toString() + server.state.log, event.title in texts)
        val loaded = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // The trailing & keeps a longer id from passing: for id 1, "idx=12&" does not contain
        // "idx=1&".
        assertTrue(loaded, loaded.contains("idx=${event.id}&"))
    }

    @Test
    fun showsTheEventPageOfItsCode() {
        val event = server.state.events.last()
        val intent = Intent(context, EventActivity::class.java).putExtra(EventActivity.ARGUMENT_CODE, event.code)
        val screen = Screens.idle(ActivityScenario.launch(intent))
        val texts = Screens.waitFor(screen) { event.title in it }
        assertTrue(texts.toString() + server.state.log, event.title in texts)
        val loaded = shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl
        // Bounding the code by / and ? keeps a code that only begins with this one from matching.
        assertTrue(loaded, loaded.contains("/events/${event.code}?"))
    }

    @Test
    fun noIdAndNoCodeCloseTheScreen() {
        // Only onCreate runs here, so a finish called there shows as isFinishing at once.
        val screen = Robolectric.buildActivity(EventActivity::class.java, Intent(context, EventActivity::class.java)).create().get()
        assertTrue(screen.isFinishing)
        // No request for an event page may have reached the server.
        assertTrue(server.state.log.toString(), server.state.log.none { it.contains("/events/") })
    }
}
