package kr.co.belrato.waug.ota.bookings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.ota.waus.WausBookingDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer
import types.BookingType

/**
 * The older OTA bookings screen (nothing built launches it: started by intent with the "type" extra,
 * as its start does) lists the signed-in member's stays to come from the server in its first tab, a
 * stay opening its booking detail.
 */
@RunWith(RobolectricTestRunner::class)
class OTABookingsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    private fun shown(screen: Activity) = screen.window.decorView.allViews.filterIsInstance<TextView>().filter { it.isShown }

    @Test
    fun listsTheStaysToComeAndOpensOne() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val intent = Intent(app, OTABookingsActivity::class.java).putExtra("type", BookingType.Waus)
        val screen = Screens.idle(ActivityScenario.launch<Activity>(intent))
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts)
        assertTrue(texts.toString(), app.getString(R.string.title_waus_bookings) in texts)
        val row = shown(screen).first { it.id == R.id.tvTitle && it.text == "Hotel Area 1 1" }
        generateSequence(row as View) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WausBookingDetailActivity::class.java.name, started.component?.className)
    }
}
