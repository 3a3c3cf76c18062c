/*
 * Exercises RentalCarSelectInsuranceActivity for car 1012 with member1 signed in. The currency is
 * forced to KRW before each test and the previous one is restored after. driverBorn sets the birth
 * date through the DatePickerDialog. A test then optionally taps a career, runs the lookup, opens
 * the plan sheet, picks a plan and confirms. The first test checks that a member without a
 * verified phone is sent to VerifyPhoneNumberActivity and that no booking is stored. The second
 * checks that a 19-year-old driver gets only the empty state. The third checks that, under USD,
 * confirming asks to switch to KRW, and that accepting closes the question and stores KRW.
 */
package kr.co.belrato.waug.ota.rentalcar

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import app.start.Screens
import java.time.LocalDate
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.phones.VerifyPhoneNumberActivity
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.started
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapInAnyWindow
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.tapText
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import kr.co.belrato.waug.util.CurrencyHelper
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
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.rentalCars

/**
 * The insurance choice before a booking: the plans the server prices for the driver's birth date
 * and driving career, less those whose age limit the driver is under; ordering checks the member's
 * verified phone first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class RentalCarSelectInsuranceActivityTest {
    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private lateinit var server: StandInServer
    private val period = RequiredRentalCarDateData()
    /**
     * Holds the currency found before the test so tearDown can put the app-wide setting back and
     * not leak KRW into other tests.
     */
    private lateinit var currency: String

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Saving the token makes the screen's requests run as member1.
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // Read before the override on the next line, so it is the value to restore.
        currency = CurrencyHelper.getCurrency(app)
        CurrencyHelper.setCurrency(app, "KRW")
    }

    @After fun tearDown() {
        // The currency is restored before the server stops, so it runs even though the server is
        // shut down after it.
        CurrencyHelper.setCurrency(app, currency)
        server.stop()
    }

    /** Picks the driver's birth date [years] ago in the screen's date picker. */
    private fun Activity.driverBorn(years: Long) {
        assertTrue(tapText(app.getString(R.string.selectBirthHint)))
        // Counted back from today. With years = 30 the picked date has today's month and day, 30
        // years earlier.
        val born = LocalDate.now().minusYears(years)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months are zero-based, so a monthValue of 3 (March) is passed as 2.
        picker.updateDate(born.year, born.monthValue - 1, born.dayOfMonth)
        // The positive button commits the pick; the idle lets the screen take the chosen date
        // before the next tap.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun orderingForAMemberWithoutAVerifiedPhoneOpensThePhoneCheckAndBooksNothing() {
        // Setting this member field to -1 is what leads, in this test, to the phone check opening
        // instead of a booking.
        server.state.members.first { it.id == "member1" }.authenticatedCountryCode = -1
        val screen = opened { RentalCarSelectInsuranceActivity.start(app, 1012L, period) }
        // A 30-year-old driver is offered plans here, unlike the 19-year-old in the empty-state
        // test.
        screen.driverBorn(30)
        assertTrue(screen.tapText(app.getString(R.string.over1YearDrivingCareer)))
        assertTrue(screen.tapText(app.getString(R.string.lookUp)))
        // Tapping the default plan name opens the plan sheet that the next line taps into.
        assertTrue(screen.tapText(app.getString(R.string.defaultInsuranceName)))
        // the plan sheet: none, then the car's plans, the cheapest first
        assertTrue(server.state.log.toString(), screen.tapInAnyWindow(app.getString(R.string.insuranceNameWithPrice)))
        // Waits until a plan's amount is drawn, proving the sheet's pick reached the screen.
        val texts = screen.textsWhen { "KRW 50,000,000" in it }
        assertTrue(texts.toString(), "KRW 50,000,000" in texts)

        assertTrue(screen.tapText(app.getString(R.string.btn_confirm)))
        // A null result fails the assertion below with the server log as its message, rather than
        // throwing here.
        val next = screen.started(forResult = true)
        assertEquals(server.state.log.toString(), VerifyPhoneNumberActivity::class.java.name, next?.component?.className)
        // The server holds no booking at all after the confirm tap.
        assertTrue(server.state.rentalCars.bookings.isEmpty())
    }

    @Test
    fun aDriverUnderEveryPlansAgeLimitIsOfferedNone() {
        val screen = opened { RentalCarSelectInsuranceActivity.start(app, 1012L, period) }
        screen.driverBorn(19)
        // No career is tapped in this test; the lookup runs with the birth date alone.
        assertTrue(screen.tapText(app.getString(R.string.lookUp)))
        val empty = app.getString(R.string.insurance_empty_title)
        val texts = screen.textsWhen { empty in it }
        assertTrue(texts.toString() + server.state.log, empty in texts)
        // The default plan name is absent as well, so the empty state is not merely shown above a
        // chooser.
        assertFalse(texts.toString(), app.getString(R.string.defaultInsuranceName) in texts)
    }

    @Test
    fun confirmingTheSwitchToKrwClosesTheQuestion() {
        // Overrides setUp's KRW. tearDown still restores the currency saved before the test.
        CurrencyHelper.setCurrency(app, "USD")
        server.state.members.first { it.id == "member1" }.authenticatedCountryCode = -1
        val screen = opened { RentalCarSelectInsuranceActivity.start(app, 1012L, period) }
        screen.driverBorn(30)
        assertTrue(screen.tapText(app.getString(R.string.lookUp)))
        assertTrue(screen.tapText(app.getString(R.string.defaultInsuranceName)))
        assertTrue(screen.tapInAnyWindow(app.getString(R.string.insuranceNameWithPrice)))
        screen.textsWhen { "KRW 50,000,000" in it }
        assertTrue(screen.tapText(app.getString(R.string.btn_confirm)))
        val question = app.getString(R.string.currency_change_krw_message)
        // The lambda ignores the screen's texts and waits on the dialog's content instead, since
        // the question is shown in a dialog.
        screen.textsWhen { question in Screens.describeDialog() }
        assertTrue(Screens.describeDialog().toString(), question in Screens.describeDialog())
        assertTrue(screen.tapInAnyWindow(app.getString(R.string.messageDialogConfirmText)))
        // An always-true condition returns after one round of draw and idle, letting the dialog's
        // dismissal take effect.
        screen.textsWhen { true }
        assertFalse(Screens.describeDialog().toString(), question in Screens.describeDialog())
        // Accepting the question stores KRW as the app's currency.
        assertEquals("KRW", CurrencyHelper.getCurrency(app))
    }
}
