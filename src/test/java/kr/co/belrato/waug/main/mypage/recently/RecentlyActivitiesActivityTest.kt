/*
 * Drives the recently viewed screen under Robolectric against a server that is started before each
 * test and stopped after it. Setup records two viewed goods in the app's Room store. Each test
 * opens the screen through opened() and polls its texts with Screens.waitFor until the expected
 * names show. The tests then check which names are listed, which detail screen a tap starts, and
 * that a delete removes the goods from both the screen and the Room store.
 */
package kr.co.belrato.waug.main.mypage.recently

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kotlinx.coroutines.runBlocking
import kr.co.belrato.waug.R
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import room.RoomRepository
import stubs.server.StandInServer

/** Recently viewed: the goods the device recorded as viewed, fetched from the server, opening one, and deleting one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class RecentlyActivitiesActivityTest {
    /**
     * Assigned afresh in setUp for every test and stopped in tearDown, so no test reuses another
     * test's server state.
     */
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // viewed as the goods detail records them: 100, then 201 (newest)
        runBlocking { RoomRepository(app).run { saveRecentlyViewed(100L); saveRecentlyViewed(201L) } }
    }

    @After fun tearDown() { server.stop() }

    /**
     * start only queues the launch on the application. nextStartedActivity takes that intent and
     * ActivityScenario launches it, so the !! fails at once if start launched nothing.
     */
    private fun opened() = run {
        RecentlyActivitiesActivity.start(app)
        Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!))
    }

    @Test
    fun listsTheViewedGoodsOnly() {
        val screen = opened()
        val texts = Screens.waitFor(screen) { "Activity 100" in it && "Activity 201" in it }
        assertTrue(texts.toString() + server.state.log, "Activity 100" in texts && "Activity 201" in texts)
        // Goods 101 is never recorded in setUp, so its absence shows the list follows the device's
        // record rather than everything the server offers.
        assertFalse(texts.toString(), "Activity 101" in texts)
    }

    /** A member views a goods on its detail screen; it is listed with the others. */
    @Test
    fun aGoodsViewedOnItsDetailIsListed() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // Waiting for the detail's own title makes sure the detail screen has run, and had its
        // chance to record 102, before the list is opened.
        Screens.waitFor(Screens.idle(ActivityScenario.launch(ActivityDetailActivity.createIntent(app, 102L)))) { "Activity 102" in it }
        val texts = Screens.waitFor(opened()) { "Activity 102" in it }
        assertTrue(texts.toString() + server.state.log, "Activity 102" in texts && "Activity 201" in texts)
    }

    @Test
    fun tappingAViewedGoodsOpensItsDetail() {
        val screen = opened()
        Screens.waitFor(screen) { "Activity 201" in it }
        assertTrue(Screens.tap(screen.window.decorView, "Activity 201"))
        // The tap's work runs on the main looper, and idling it lets the detail's start be
        // recorded before nextStartedActivity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(screen).nextStartedActivity!!
        assertEquals(ActivityDetailActivity::class.java.name, next.component?.className)
        // The extra's key is not fixed here: any extra whose string form is 201 passes.
        assertTrue(next.extras.toString(), next.extras!!.keySet().any { next.extras!!.get(it)?.toString() == "201" })
    }

    @Test
    fun aGoodsPickedInDeleteModeIsForgotten() {
        val screen = opened()
        Screens.waitFor(screen) { "Activity 201" in it }
        // the toolbar's delete icon, then the goods, then delete and its confirm
        assertTrue(ViewerSteps.tapAfter(screen.window.decorView, app.getString(R.string.recentlyActivitiesTitle)))
        assertTrue(ViewerSteps.tap("Activity 201"))
        assertTrue(Screens.tap(screen.window.decorView, app.getString(R.string.delete)))
        assertTrue(ViewerSteps.tap(app.getString(R.string.deleteConfirm)))
        val texts = Screens.waitFor(screen) { "Activity 100" in it && "Activity 201" !in it }
        // Reads the Room store itself: only 100 remains, so the delete reached storage and not
        // just the list on screen.
        assertEquals(listOf(100L), runBlocking { RoomRepository(app).getJallaVo() }.map { it.goodsId })
        assertTrue(texts.toString(), "Activity 100" in texts && "Activity 201" !in texts)
    }
}
