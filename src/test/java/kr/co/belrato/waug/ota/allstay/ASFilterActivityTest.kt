/*
 * A Robolectric test of the hotel list's filter screen, run against a fresh StandInServer. The
 * list is opened through AllStaySteps, and the filter it starts for a result is launched on its
 * own. The filter's result Intent is then fed back to the list with receiveResult, as the system
 * would on return. tearDown also activates an empty map on FirebaseRemoteConfig before stopping
 * the server.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.R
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
import stubs.server.StandInServer

/** The city list's filters (the codes' facilities): a picked one, applied, leaves the hotels that offer it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASFilterActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun aPickedFacilityLeavesTheHotelsOfferingIt() {
        val list = AllStaySteps.openCityList(app)
        // Allows up to 15 seconds for the whole city list before the filter button is tapped.
        Screens.waitFor(list, 15_000) { "Stay 1-5" in it }
        AllStaySteps.tap(list.findViewById<View>(R.id.btnFilter))
        // The same Intent is passed to receiveResult below, which matches the result to this
        // request.
        val started = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(ASFilterActivity::class.java.name, started.component?.className)
        val filter = Screens.idle(ActivityScenario.launch(started))

        // Unfolds the facilities section so that Pool can be tapped.
        AllStaySteps.tap(filter.findViewById<View>(R.id.facilitiesFoldButton))
        AllStaySteps.tap(filter, "Pool")
        AllStaySteps.tap(filter.findViewById<View>(R.id.applyButton))
        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)

        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        // the stand-in's hotels with a pool: the even ones
        val texts = Screens.waitFor(list, 15_000) { t -> "Stay 1-4" in t && "Stay 1-1" !in t }
        assertTrue(texts.toString(), "Stay 1-2" in texts && "Stay 1-4" in texts)
        assertFalse(texts.toString(), listOf("Stay 1-1", "Stay 1-3", "Stay 1-5").any { it in texts })
    }
}
