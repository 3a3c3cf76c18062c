/*
 * Drives WausMainActivity under Robolectric against a StandInServer that is started before and
 * stopped after each test, launching the screen by intent. The search test follows each screen the
 * main screen starts. It passes the areas picker's result back by hand, as the system would, then
 * checks the stays list that the search button opens.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/**
 * The older Waus main screen of one accommodation service. Nothing built launches it, so it is
 * started by intent with the service code as its extra.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WausMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun opened(intent: Intent): Activity = Screens.idle(ActivityScenario.launch(intent))

    @Test
    fun showsTheServiceNamedByItsCodeWithItsSearchRow() {
        // The service code "hotel" is expected to show as the title "Hotel"; the wait polls for up
        // to 15 s for the server's answer.
        val screen = opened(Intent(app, WausMainActivity::class.java).putExtra(WausMainActivity.EXTRA_CODE, "hotel"))
        val texts = Screens.waitFor(screen, 15_000) { "Hotel" in it }
        assertTrue(texts.toString(), "Hotel" in texts)
        assertTrue(texts.toString(), screen.findViewById<androidx.recyclerview.widget.RecyclerView>(kr.co.belrato.waug.R.id.recyclerView).adapter!!.itemCount > 0)
    }

    /** The search row: the area picked on the areas screen it opens, then searched, opens that area's stays. */
    @Test
    fun searchesTheAreaPickedFromItsSearchRow() {
        val screen = opened(Intent(app, WausMainActivity::class.java).putExtra(WausMainActivity.EXTRA_CODE, "hotel"))
        Screens.waitFor(screen, 15_000) { screen.findViewById<View>(kr.co.belrato.waug.R.id.txtSearchResult) != null }
        screen.findViewById<View>(kr.co.belrato.waug.R.id.txtSearchResult).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The areas screen is started for a result, and its intent is kept because receiveResult
        // needs that same intent to route the answer back.
        val pick = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WausAreasActivity::class.java.name, pick.component?.className)
        // Robolectric only records started activities, so the picker is brought up through
        // Screens.follow.
        val areas = Screens.follow(pick)
        Screens.waitFor(areas) { "Area 1" in it }
        fun View.withText(text: String): View? = when {
            this is TextView && this.text.toString() == text -> this
            this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
            else -> null
        }
        var row = areas.window.decorView.withText("Area 1")!!
        // The matched label may have no listener itself, so the walk climbs to the nearest
        // ancestor that has one.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Copies the picker's result code and intent into the main screen, which is how the picked
        // area reaches it here.
        shadowOf(screen).receiveResult(pick, shadowOf(areas).resultCode, shadowOf(areas).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        screen.findViewById<View>(kr.co.belrato.waug.R.id.btnSearch).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The search button starts the list with a plain start rather than for a result, hence
        // nextStartedActivity.
        val list = Screens.follow(shadowOf(screen).nextStartedActivity)
        assertEquals(WausAccommodationsActivity::class.java, list.javaClass)
        val stays = Screens.waitFor(list, 15_000) { "Hotel Area 1 1" in it }
        assertTrue(stays.toString(), "Hotel Area 1 1" in stays && "Hotel Area 2 1" !in stays)
    }

    @Test
    fun noServiceCodeClosesTheScreen() {
        // Without EXTRA_CODE the screen must already be finishing right after launch.
        val screen = opened(Intent(app, WausMainActivity::class.java))
        assertTrue(screen.isFinishing)
    }
}
