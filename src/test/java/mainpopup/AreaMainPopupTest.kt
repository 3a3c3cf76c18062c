package mainpopup

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.areas.main.AreaMainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.di2.MessageStrings
import org.junit.Assert.assertEquals
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import stubs.server.StandInServer
import stubs.server.StandInState
import kotlinx.coroutines.runBlocking
import room.RoomRepository

/** The pop-up over an area's home: the server's pop-up of the area shows as a sheet once the area has come, its hide text closes it for its days, and its banner opens the banner's link (an ad's click logged). */
@RunWith(RobolectricTestRunner::class)
class AreaMainPopupTest {
    private lateinit var server: StandInServer
    private lateinit var scenario: ActivityScenario<Activity>
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before fun up() { server = StandInServer.startForApp() }

    @After fun down() {
        scenario.close()
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
    }

    /** Opens area 1's home with a pop-up of one banner linking to [link]; the sheet once it shows. */
    private fun openWithPopup(link: String = "waugapp://main", isAd: Boolean = false): android.app.Dialog {
        server.state.popups += StandInState.Popup(server.state.nextId(), 1L, "Spring in Area 1", 3L, "Hide for 3 days",
            listOf(StandInState.PopupBanner(server.state.nextId(), "Spring banner", "", link, isAd)))
        AreaMainActivity.start(app, 1L)
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        Screens.waitFor(Screens.idle(scenario)) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Hidden, the pop-up is not asked for again on the area's next visit, and no sheet shows. */
    @Test
    fun theHideTextClosesThePopupForItsDays() {
        val sheet = openWithPopup()
        assertTrue(server.state.log.toString(), sheet?.isShowing == true)
        assertTrue(Screens.tap(sheet.window!!.decorView, "Hide for 3 days"))
        Screens.waitFor(Screens.idle(scenario)) { !sheet.isShowing }
        assertFalse(sheet.isShowing)
        scenario.close()
        val asked = server.state.log.count { it == "GET /v1/policy" }
        AreaMainActivity.start(app, 1L)
        scenario = ActivityScenario.launch(shadowOf(app).nextStartedActivity)
        Screens.waitFor(Screens.idle(scenario)) { "Activity 103" in it }
        Screens.waitFor(Screens.idle(scenario), timeoutMs = 1_000) { false }
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals(server.state.log.toString(), asked, server.state.log.count { it == "GET /v1/policy" })
    }

    /** The hide text pauses the pop-up for the popup's days (3 here), not the close's single day. */
    @Test
    fun theHideTextPausesThePopupForAllItsDays() {
        val sheet = openWithPopup()
        assertTrue(Screens.tap(sheet.window!!.decorView, "Hide for 3 days"))
        Screens.waitFor(Screens.idle(scenario)) { !sheet.isShowing }
        val until = runBlocking { RoomRepository(app).getAdPauseInfo(1L) }?.pausedUntilTimestamp ?: 0L
        assertTrue("$until", until > System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L)
    }

    /** An ad banner opens its link through the app's router and logs the ad's click (the sheet's 1-based position as its ranking) to Firebase Analytics. */
    @Test
    @Config(shadows = [LoggedEvents::class], instrumentedPackages = ["com.google.firebase.analytics"])
    fun anAdBannerOpensItsLinkAndLogsTheClick() {
        val link = "waugapp://${app.getString(MessageStrings.hostActivity)}/100"
        val sheet = openWithPopup(link, isAd = true)
        // the banner is the sheet's image that takes taps (no text)
        Screens.nodes(sheet.window!!.decorView).first { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.ContentDescription) == null }
            .config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(link, shadowOf(Screens.idle(scenario)).nextStartedActivity?.dataString)
        val banner = server.state.popups.single().banners.single().id
        assertTrue(LoggedEvents.events.toString(), LoggedEvents.events.any { (name, params) ->
            name == "ad_popup_click" && "${params?.get("ad_popup_id")}" == "$banner" && params?.get("popup_type") == "area" && params.get("ad_popup_ranking") == "1" })
    }

    /** The events the app hands Firebase Analytics (whose measurement stays off on the host). */
    @Implements(FirebaseAnalytics::class)
    class LoggedEvents {
        @Implementation
        fun logEvent(name: String, params: Bundle?) { events += name to params }

        companion object { val events = CopyOnWriteArrayList<Pair<String, Bundle?>>() }
    }
}
