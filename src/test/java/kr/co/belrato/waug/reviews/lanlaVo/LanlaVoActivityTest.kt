package kr.co.belrato.waug.reviews.lanlaVo

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.reviews.ReviewSteps
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import review.param.WriteReviewParameter
import stubs.server.StandInServer

/**
 * The member's reviews screen as the my-page menu opens it: the bookings still to review and the
 * member's reviews from the server, the write button opening the writing screen for that booking,
 * a booking's row opening its activity, and a guest asked to sign in, the screen closing when they
 * don't.
 */
@RunWith(RobolectricTestRunner::class)
class LanlaVoActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /**
     * Start is called on the application context, so the screen comes from the intent it started.
     * The shadow application keeps that intent, and launching it through ActivityScenario puts the
     * extras that start chose under test. The !! fails the test at once if start started nothing.
     */
    private fun openReviews() = LanlaVoActivity.start(app).let { Screens.idle(ActivityScenario.launch(shadowOf(app).nextStartedActivity!!)) }

    @Test
    fun showsTheBookingsToReviewAndTheMembersReviews() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // The first confirmed booking not yet reviewed is the one the writable tab is expected to
        // list, under its goods' name.
        val toReview = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val goods = server.state.goods.first { it.id == toReview.goodsId }.name
        val screen = openReviews()
        // A tab label ends with its count in brackets, so with two bookings to review it would
        // read " (2)" and the wait below would run out.
        val writable = app.getString(R.string.writableReviewsTab) + " (1)"
        val mine = app.getString(R.string.myReviewsTab) + " (1)"
        // Waits for all three texts at once, as counts and rows arrive with the server's answers;
        // the server's log is added to the failure message to show which calls were made.
        val texts = ReviewSteps.textsWhen(screen) { goods in it && mine in it && writable in it }
        assertTrue(texts.toString() + server.state.log, writable in texts && mine in texts && goods in texts)

        // The review's message is looked for only after switching to the tab that holds the
        // member's reviews.
        ReviewSteps.tap(screen, mine)
        val review = server.state.reviews.first()
        val reviews = ReviewSteps.textsWhen(screen) { review.message in it }
        assertTrue(reviews.toString(), review.message in reviews)
    }

    @Test
    fun confirmingADeleteRemovesTheReviewAndClosesTheQuestion() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val review = server.state.reviews.first()
        val screen = openReviews()
        val mine = app.getString(R.string.myReviewsTab) + " (1)"
        ReviewSteps.textsWhen(screen) { mine in it }
        ReviewSteps.tap(screen, mine)
        ReviewSteps.textsWhen(screen) { review.message in it }
        // Delete asks first; confirming in its dialog sends the delete, and success is shown as a
        // dialog carrying actionCompleteTitle.
        ReviewSteps.tap(screen, app.getString(R.string.review_row_delete))
        ReviewSteps.tapInDialog(app.getString(R.string.dialogConfirm))
        val done = Screens.waitFor(screen, 15_000) { app.getString(R.string.actionCompleteTitle) in Screens.describeDialog() }
        // Texts of every dialog still showing once the completion dialog is up, to prove the
        // delete question was closed and not merely covered.
        val showing = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { Screens.nodes(it.window!!.decorView) }
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        assertTrue(done.toString() + server.state.log, review !in server.state.reviews)
        assertTrue(showing.toString(), app.getString(R.string.deleteReviewTitle) !in showing)
    }

    @Test
    fun writeOpensTheWritingScreenForThatBooking() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val toReview = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val screen = openReviews()
        ReviewSteps.textsWhen(screen) { app.getString(R.string.my_page_write_review) in it }
        ReviewSteps.tap(screen, app.getString(R.string.my_page_write_review))
        // The write screen is started for a result; its parameter must name the goods and booking
        // of the first unreviewed confirmed booking.
        val write = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(WriteReviewActivity::class.java.name, write.component?.className)
        // The untyped getSerializableExtra is deprecated on newer API levels, hence the
        // suppression; the cast fails the test if the extra is missing or of another type.
        @Suppress("DEPRECATION") val parameter = write.getSerializableExtra("writeReviewParameter") as WriteReviewParameter
        assertEquals(WriteReviewParameter.Write(toReview.goodsId, toReview.id), parameter.write)
    }

    @Test
    fun aBookingsRowOpensItsActivity() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val toReview = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val goods = server.state.goods.first { it.id == toReview.goodsId }.name
        val screen = openReviews()
        ReviewSteps.textsWhen(screen) { goods in it }
        ReviewSteps.tap(screen, goods)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityDetailActivity::class.java.name, next?.component?.className)
        // -1 as the default makes a missing activityId extra fail the comparison with the goods
        // id.
        assertEquals(toReview.goodsId, next.getLongExtra("activityId", -1))
    }

    @Test
    fun aGuestIsAskedToSignInAndTheScreenClosesWhenTheyDont() {
        // No token is saved, so opening the screen starts sign-in for a result.
        val screen = openReviews()
        val signIn = shadowOf(screen).nextStartedActivityForResult
        assertEquals(AuthMainActivity::class.java.name, signIn.intent.component?.className)
        // Returns a cancelled result for that same intent, as a guest backing out would; idling
        // runs the result callback, after which the screen must be finishing.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }
}
