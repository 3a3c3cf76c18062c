package kr.co.belrato.waug.ota.accommodations.roomDetail

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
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

/** A room's rate as the stay's detail opens it (AccommodationRoomDetailActivity.start), and booking it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class AccommodationRoomDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The Standard room of the first hotel of Area 1 at its non-refundable rate (agent 1), for a week from today. */
    private fun opened(): Activity {
        val id = 10000L + server.state.areas.first { it.title == "Area 1" }.id * 10
        val checkIn = LocalDate.now().plusDays(7)
        AccommodationRoomDetailActivity.start(app, id, id * 10, 1, "${id * 10}-1", checkIn, checkIn.plusDays(1), 2, emptyList())
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity))
        val texts = Screens.waitFor(screen) { "room_detail_non_refundable" in it && "Hotel Area 1 1" in it }
        assertTrue(texts.toString(), "Standard" in texts && "Standard room of Hotel Area 1" in texts)
        return screen
    }

    private fun booked(screen: Activity): String {
        assertTrue(Screens.tap(screen.window.decorView, "room_detail_book"))
        val next = Screens.nextStarted(screen, 5_000, null)!!
        return next.component!!.className
    }

    @Test
    fun aMemberWithoutAVerifiedPhoneIsAskedToVerifyIt() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        assertEquals(VerifyPhoneNumberActivity::class.java.name, booked(opened()))
    }

    @Test
    fun bookingWithoutSigningInAsksToSignIn() {
        assertEquals(AuthMainActivity::class.java.name, booked(opened()))
    }
}
