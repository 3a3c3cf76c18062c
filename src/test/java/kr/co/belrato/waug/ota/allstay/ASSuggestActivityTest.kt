/*
 * Reaches the suggestion search from the all-stays tab's search row, types a keyword, and checks
 * that picking a found hotel hands it back. The tab comes from AllStaySteps, which activates a
 * Remote Config search-tab list; tearDown activates an empty map to clear it and then stops the
 * server. The suggestion screen is started for a result, so its intent comes from
 * nextStartedActivityForResult. The picked hotel's search type, code and name come back as result
 * extras.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import search.SearchType
import stubs.server.StandInServer

/** The suggestion search as the all-stays tab's search row opens it: a keyword's hotel from the server, picked and handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASSuggestActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun aKeywordsHotelIsHandedBack() {
        val search = AllStaySteps.openSearchTab(app)
        // The search row exists only once the tab has loaded, so the test waits for the view
        // before tapping it.
        Screens.waitFor(search, 15_000) { search.findViewById<View>(R.id.txt_search_result) != null }
        AllStaySteps.tap(search.findViewById<View>(R.id.txt_search_result))
        val started = shadowOf(search).nextStartedActivityForResult.intent
        assertEquals(ASSuggestActivity::class.java.name, started.component?.className)
        val screen = Screens.idle(ActivityScenario.launch<Activity>(started))

        // setText alone starts no search; onEditorAction with IME_ACTION_SEARCH sends the keyword
        // the way the keyboard's search key would.
        screen.findViewById<EditText>(R.id.editSearchKeyword).apply { setText("2-1"); onEditorAction(EditorInfo.IME_ACTION_SEARCH) }
        // Runs the work the editor action posted before waiting for the server's answer.
        shadowOf(Looper.getMainLooper()).idle()
        val texts = Screens.waitFor(screen, 15_000) { "Stay 2-1" in it }
        // "Stay 1-1" must be absent, which shows the keyword "2-1" narrowed the list to the
        // matching hotel.
        assertFalse(texts.toString(), "Stay 1-1" in texts)
        AllStaySteps.tap(screen, "Stay 2-1")
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val picked = shadowOf(screen).resultIntent
        assertEquals(SearchType.HOTEL, picked.getSerializableExtra("type"))
        // Comparing pairs checks code and name in one assertion, so a failure shows both together.
        assertEquals("H21" to "Stay 2-1", picked.getStringExtra("code") to picked.getStringExtra("name"))
    }
}
