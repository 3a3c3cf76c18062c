/*
 * Walks the rail point-to-point search from a one-way Paris to Milan query to a train's services
 * screen and checks that it lists the train and its services. The train search screen starts
 * through its own start function and is launched from the recorded intent. Tapping the direct-line
 * text opens the segment sheet, which sits in a separate window. The test therefore searches every
 * root window's Compose semantics for a text like "IC" followed by digits and taps it there.
 * tearDown closes RailSteps' screens before stopping the server.
 */
package kr.co.belrato.waug.ota.railEurope.ptp.services

import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.booking.model.TripType
import app.start.Screens
import java.time.LocalDateTime
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import kr.co.belrato.waug.ota.weldaLor.ptp.searchTrains.WeldaLorPTPSearchTrainsByGoingSideActivity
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

/** A train's on-board services, as the found trains' segment sheet opens them (its train's row). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPTPServicesActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun showsTheTrainAndEachService() {
        // Departs five days ahead at 08:00, so the date is always in the future; the return
        // argument is set two days after it.
        val departure = LocalDateTime.now().plusDays(5).withHour(8).withMinute(0)
        WeldaLorPTPSearchTrainsByGoingSideActivity.start(RailSteps.app, TripType.OneWay, listOf(PassOfferBody.Traveler("ADULT")),
            PTPPlaceDTO("station", "FRPLY", "Paris Gare de Lyon", "France"), PTPPlaceDTO("station", "ITMCE", "Milano Centrale", "Italy"),
            departure, departure.plusDays(2), false, null)
        val trains = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        RailSteps.tap(trains, trains.getString(resources.StringResources.directLine))

        // the segment sheet is a window of its own: tap its train (the row with the train's services)
        val global = WindowManagerGlobal.getInstance()
        // matches() needs the whole text to fit, so only a node whose text is exactly the train
        // name is tapped.
        val train = Regex("IC \\d+")
        var tapped: String? = null
        RailSteps.waitFor(trains) {
            // Scans root windows from last to first. The first root that has a matching text
            // Screens.tap can tap ends the search, and the tapped text is kept for the final
            // check.
            global.viewRootNames.reversed().map { global.getRootView(it) }.firstNotNullOfOrNull { root ->
                Screens.nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
                    .firstOrNull { train.matches(it) }?.takeIf { Screens.tap(root, it) }
            }?.also { tapped = it } != null
        }
        // Runs the work the tap posted before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(trains).nextStartedActivity
        assertEquals(WeldaLorPTPServicesActivity::class.java.name, next?.component?.className)
        val services = RailSteps.launch(next)
        val texts = RailSteps.waitFor(services) { "• Bar car" in it }
        // The services screen must show the tapped train's name next to its bulleted services.
        assertTrue(texts.toString(), tapped!! in texts && "• Wi-Fi" in texts && "• Bar car" in texts)
    }
}
