package kr.co.belrato.waug.main.main

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.order.payments.PrivacyActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The older home tab (nothing built hosts it: the home is the rewritten one; added here to a plain
 * screen of the app) lists the server's most popular area first and its best rated goods in the
 * recommended row.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class MainFragmentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // the console's logo setting, with no link of its own: the bundled logo shows
        val logo = """{"type":"image","link":""}"""
        FirebaseRemoteConfig.getInstance().activate(mapOf("main_logo" to logo, "test_main_logo" to logo))
    }

    @After fun tearDown() { FirebaseRemoteConfig.getInstance().activate(emptyMap()); server.stop() }

    @Test
    fun listsThePopularAreasAndTheRecommendedGoods() {
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, PrivacyActivity::class.java))) as FragmentActivity
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, MainFragment()).commitNow()

        val area = server.state.areas.maxBy { it.popularity }.title
        val goods = server.state.goods.sortedWith(compareByDescending<stubs.server.StandInState.Goods> { it.rate }.thenByDescending { it.buyCount }).first().name
        val texts = Screens.waitFor(screen) { it.contains(area) && it.contains(goods) }
        assertTrue(texts.toString() + server.state.log, texts.contains(area) && texts.contains(goods))
    }
}
