package kr.co.belrato.waug.main.area

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.order.payments.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The older continents tab (nothing opens it: hosted here in a plain screen of the app) shows the
 * server's popular areas first and a tab per continent; a continent's tab lists its countries.
 */
@RunWith(RobolectricTestRunner::class)
class MainContinentsFragmentTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun aContinentTabListsItsCountries() {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(context, PrivacyActivity::class.java))) as FragmentActivity
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, MainContinentsFragment()).commitNow()
        // the most popular areas come first (below any recently viewed areas)
        val top = server.state.areas.sortedByDescending { it.popularity }.take(2).map { it.title } + listOf("ASIA", "EUROPE")
        val popular = Screens.waitFor(screen) { it.containsAll(top) }
        assertTrue(popular.toString() + server.state.log, popular.containsAll(top))

        val tabs = screen.findViewById<TabLayout>(R.id.tabLayout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "EUROPE" }.view.performClick()
        val (inEurope, elsewhere) = server.state.areas.partition { it.continent == "EUROPE" }.let { (e, o) -> e.map { it.title } to o.map { it.title } }
        val europe = Screens.waitFor(screen) { it.containsAll(inEurope) && elsewhere.none(it::contains) }
        assertTrue(europe.toString(), europe.containsAll(inEurope) && elsewhere.none(europe::contains))
    }
}
