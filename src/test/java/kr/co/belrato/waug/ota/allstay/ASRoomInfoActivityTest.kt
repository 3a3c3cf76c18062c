/*
 * Opens the rooms-and-guests screen from a city hotel list's room row and checks what its apply
 * button hands back. opened() walks the all-stays flow to the list, taps the row, checks which
 * activity was started for a result, and launches it. A valid change finishes the screen with
 * RESULT_OK and a JSON string in the "hotelRoomInfo" extra that holds a "rooms" array. A child
 * added without an age keeps the screen open.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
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

/** The rooms and guests of a hotel search, as the city list's room row opens them: changed and handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASRoomInfoActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    /**
     * Every test starts from this path, so each one begins with the search tab's Remote Config
     * list active, and tearDown clears it.
     */
    private fun opened(): Activity {
        val list = AllStaySteps.openCityList(app)
        AllStaySteps.tap(list.findViewById<View>(R.id.txtRoomInfo))
        val started = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(ASRoomInfoActivity::class.java.name, started.component?.className)
        return Screens.idle(ActivityScenario.launch(started))
    }

    /**
     * Each counter view holds its own btnPlus, so the plus button is looked up inside the counter
     * given by id, not in the whole screen.
     */
    private fun Activity.plus(counter: Int) = AllStaySteps.tap(findViewById<View>(counter).findViewById(R.id.btnPlus))

    @Test
    fun anAddedAdultIsHandedBack() {
        val screen = opened()
        // The screen must show "2", and the one tap below must yield 3 adults, so it starts at two
        // adults.
        assertTrue(Screens.describe(screen).toString(), "2" in Screens.describe(screen))
        screen.plus(R.id.cvAdult)
        AllStaySteps.tap(screen.findViewById<View>(R.id.btnApply))
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The result is a JSON string, not typed extras, so it is parsed here to reach the rooms
        // array.
        val rooms = JsonParser.parseString(shadowOf(screen).resultIntent.getStringExtra("hotelRoomInfo")).asJsonObject["rooms"].asJsonArray
        // single() also requires exactly one room, so a second room would fail the test here.
        assertEquals(3, rooms.single().asJsonObject["adultCount"].asInt)
    }

    @Test
    fun aChildWithoutAnAgeIsNotHandedBack() {
        val screen = opened()
        screen.plus(R.id.cvChild)
        AllStaySteps.tap(screen.findViewById<View>(R.id.btnApply))
        // Not finishing is the only check here: apply is refused while the added child has no age.
        assertFalse(screen.isFinishing)
    }
}
