/*
 * Sets Firebase Remote Config values for the home search placeholder, opens MainActivity, taps the
 * placeholder text through Screens, and checks that the intent it starts targets SearchActivity.
 * down activates an empty config so later tests start without these values, and then stops the
 * server.
 */
package headersearch

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.main.search.SearchActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The Home tab's header search: the published placeholder (or the app's own when none), a tap opens the search. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderSearchViewTest {
    private lateinit var server: StandInServer
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }
    @After fun down() { FirebaseRemoteConfig.getInstance().activate(emptyMap()); server.stop() }

    /** The home tab's texts once [shown] is among them, and the search opened by tapping it. */
    private fun tapHeader(shown: String): android.content.Intent? {
        // The scenario is closed inside tapHeader once the started intent has been read, so no
        // home screen stays open after the test.
        val scenario = ActivityScenario.launch<Activity>(MainActivity.createIntent(app))
        val home = Screens.idle(scenario)
        val texts = Screens.waitFor(home) { shown in it }
        assertTrue(texts.toString(), shown in texts)
        assertTrue(Screens.tap(home.window.decorView, shown))
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric records started activities instead of launching them. This reads the intent
        // the tap produced, or null if the tap started nothing.
        val next = shadowOf(home).nextStartedActivity
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        return next
    }

    @Test
    fun showsThePublishedPlaceholderAndOpensTheSearch() {
        // The same JSON goes under every language key and under both the plain and the
        // test-prefixed config key, so the placeholder shows whichever key the app reads.
        val json = """{"messages":{"en":["Where to next?"],"ko":["Where to next?"],"ja":["Where to next?"]},"delay":3000}"""
        FirebaseRemoteConfig.getInstance().activate(mapOf("main_home_search_placeholder_messages" to json, "test_main_home_search_placeholder_messages" to json))
        assertEquals(SearchActivity::class.java.name, tapHeader("Where to next?")?.component?.className)
    }

    @Test
    fun withoutPublishedMessagesShowsTheAppsOwnPlaceholder() {
        // An empty JSON object holds no messages, so the header should fall back to the app's
        // search_placeholder string.
        FirebaseRemoteConfig.getInstance().activate(mapOf("main_home_search_placeholder_messages" to "{}"))
        assertEquals(SearchActivity::class.java.name, tapHeader(app.getString(designsystem.R.string.search_placeholder))?.component?.className)
    }
}
