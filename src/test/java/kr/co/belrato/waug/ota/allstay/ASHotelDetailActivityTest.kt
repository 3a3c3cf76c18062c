package kr.co.belrato.waug.ota.allstay

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.CheckInOutActivity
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

/** A hotel as its row on a city's list opens it: its detail, every site's offer of its rooms for the stay, the hotels and goods nearby; new dates requote the offers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASHotelDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun showsTheHotelItsOffersAndTheHotelsNearby() {
        val detail = AllStaySteps.openHotel(app, "Stay 1-4")
        // Stay 1-4's night: Standard 81,000 (Site A) or 89,100 (Site B), Deluxe 121,500 or 133,650; Stay 1-3 is next door,
        // Activity 103 the most bought goods of Area 1
        val shown = listOf("Stay 1-4", "4 Street, Area 1", "Stay 1-3", "Activity 103")
        val offers = listOf("81,000", "89,100", "121,500", "133,650")
        val texts = Screens.waitFor(detail, 15_000) { t -> t.containsAll(shown) && offers.all { p -> t.any { p in it } } }
        assertTrue(texts.toString(), texts.containsAll(shown) && offers.all { p -> texts.any { p in it } })
    }

    @Test
    fun datesPickedForTheStayRequoteTheOffers() {
        val detail = AllStaySteps.openHotel(app, "Stay 1-4")
        Screens.waitFor(detail, 15_000) { t -> t.any { "81,000" in it } }
        AllStaySteps.tap(detail.findViewById<View>(R.id.btnCheckInOut))
        val picker = shadowOf(detail).nextStartedActivityForResult.intent
        assertEquals(CheckInOutActivity::class.java.name, picker.component?.className)

        // the picker hands back two nights from the same check-in
        val from = AllStaySteps.checkIn
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, Intent()
            .putExtra("changedCheckInDate", from.format(AllStaySteps.spaced))
            .putExtra("changedCheckOutDate", from.plusDays(2).format(AllStaySteps.spaced)))
        // two nights of the Standard room: 162,000 (Site A) or 178,200 (Site B)
        val texts = Screens.waitFor(detail, 15_000) { t -> t.any { "162,000" in it } && t.any { "178,200" in it } && t.none { "81,000" in it } }
        assertTrue(texts.toString(), texts.any { "162,000" in it } && texts.any { "178,200" in it })
        assertFalse(texts.toString(), texts.any { "81,000" in it })
    }
}
