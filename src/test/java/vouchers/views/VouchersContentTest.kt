package vouchers.views

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.navigation3.TabItem
import app.start.Screens
import java.time.LocalDate
import java.time.LocalTime
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import kr.co.belrato.waug.ota.rentalcar.bookings.RentalBookings
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer
import stubs.server.rentalCars

/** The My Trip tab's bookings pager, signed in: the rental-car tab turns the pager to the member's rental bookings. */
@RunWith(RobolectricTestRunner::class)
class VouchersContentTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The page the pager leaves (the train page it passes) stays composed, unplaced, its texts still in the tree: the page shown is the placed one. */
    @Test
    fun theRentalCarTabShowsTheRentalBookings() {
        val token = server.state.signIn("member1")
        AuthManager.saveToken(app, token)
        RentalBookings.book(server, token, LocalDate.now().plusDays(10).atTime(LocalTime.of(10, 0)))
        server.state.rentalCars.bookings.single().status = "paid"
        val screen = RentalCarSteps.opened { MainActivity.start(app, TabItem.MyTripTab) }
        fun placed(text: String) = Screens.nodes(screen.window.decorView)
            .any { n -> n.layoutInfo.isPlaced && n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val tab = app.getString(R.string.vouchers_tab_rental_car)
        screen.textsWhen { tab in it }
        assertTrue(Screens.tap(screen.window.decorView, tab))
        val texts = screen.textsWhen { placed("Compact 1") }
        assertTrue(texts.toString() + server.state.log, placed("Compact 1"))
    }
}
