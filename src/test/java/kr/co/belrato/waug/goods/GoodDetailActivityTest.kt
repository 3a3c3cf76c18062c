package kr.co.belrato.waug.goods

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * The oldest goods page, started by intent with a goods id (no built screen launches it): it shows
 * the goods' name from the server's detail and, among the sections below it, the goods' options.
 */
@RunWith(RobolectricTestRunner::class)
class GoodDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheGoodsNameAndItsOptions() {
        val intent = Intent(app, GoodDetailActivity::class.java).putExtra(GoodDetailActivity.ARGUMENT_IDX, 101L)
        val page = Screens.idle(ActivityScenario.launch<Activity>(intent))
        val expected = listOf("Activity 101", "Standard")
        val texts = Screens.waitFor(page, 15_000) { it.containsAll(expected) }
        assertTrue(texts.toString() + server.state.log, texts.containsAll(expected))
    }
}
