/*
 * Opens the stays bookings screen with a plain intent after saving member1's token, then checks
 * two states of the same screen. On the default tab the list holds the member's one stay to come,
 * and tapping its row starts the detail screen for a result. Selecting the third tab must then
 * empty the list and show the empty message.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.android.material.tabs.TabLayout
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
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
 * The older stays bookings screen (nothing built launches it: started by intent, as its
 * startFromActivity does) lists the signed-in member's stays to come from the server, a stay
 * opening its booking detail; the cancelled tab asks for the refunded ones, which member1 has none of.
 */
@RunWith(RobolectricTestRunner::class)
class WausBookingsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheStaysToComeAndNoCancelledOnes() {
        // The token is saved before launch so the screen's first load already runs as member1.
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = Screens.idle(ActivityScenario.launch<Activity>(Intent(app, WausBookingsActivity::class.java)))
        val texts = Screens.waitFor(screen) { "Hotel Area 1 1" in it }
        assertTrue(texts.toString() + server.state.log, "Hotel Area 1 1" in texts)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly one item is expected because member1 has a single stay to come.
        assertEquals(1, list.adapter!!.itemCount)
        // Child 0 is the first row laid out, which here is the only item.
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The detail is started for a result, so it is read from nextStartedActivityForResult
        // rather than nextStartedActivity.
        val started = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WausBookingDetailActivity::class.java.name, started.component?.className)

        // Index 2, the third tab, is the cancelled one.
        screen.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        // Both conditions must hold together: an empty adapter alone may not yet mean the
        // cancelled tab's reply has been shown.
        Screens.waitFor(screen) { list.adapter!!.itemCount == 0 && screen.findViewById<View>(R.id.emptyMessage).visibility == View.VISIBLE }
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.emptyMessage).visibility)
    }
}
