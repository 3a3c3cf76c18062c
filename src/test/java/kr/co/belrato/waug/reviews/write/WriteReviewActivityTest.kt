package kr.co.belrato.waug.reviews.write

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Review writing as the member's reviews screen opens it: a new review of a used booking with its
 * rate and text reaches the server, and with a photo picked in the gallery; it can't be sent without a rate; editing the member's review
 * changes it; a booking the server doesn't let the member review closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class WriteReviewActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The first confirmed booking not yet reviewed, read anew from the current server's state at
     * each use.
     */
    private val toReview get() = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }

    @Before fun setUp() {
        server = StandInServer.startForApp()
        // Every test acts as member1, including the one whose booking the server refuses.
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }
    @After fun tearDown() { server.stop() }

    private fun openWrite(goodsId: Long, bookingId: Long) =
        Screens.follow(OrderSteps.launched(app) { WriteReviewActivity.launchForRange(app, it, goodsId, bookingId, "goods") })

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aMemberReviewsTheirBooking() {
        val booking = toReview
        val screen = openWrite(booking.goodsId, booking.id)
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        ReviewSteps.textsWhen(screen) { goods in it }
        // Index 0 is the toolbar's back, so index 5 is the fifth star, giving a rate of 5 that the
        // server must record.
        ReviewSteps.tapUnlabelled(screen, 5) // after the toolbar's back: the fifth star
        ReviewSteps.type(screen, "A fine day out")
        ReviewSteps.tap(screen, app.getString(R.string.write_review_submit))
        until { server.state.reviews.any { it.bookingId == booking.id } }
        val written = server.state.reviews.first { it.bookingId == booking.id }
        assertEquals("A fine day out", written.message)
        assertEquals(5, written.rate)
    }

    @Test
    fun aPhotoFromTheGalleryIsUploadedWithTheReview() {
        val booking = toReview
        val screen = openWrite(booking.goodsId, booking.id)
        ReviewSteps.textsWhen(screen) { app.getString(R.string.write_review_submit) in it }
        // The last tappable element without text is the add-photo cell; tapping it starts a picker
        // for a result.
        ReviewSteps.unlabelled(screen).last().config[SemanticsActions.OnClick].action!!() // the add-photo cell
        val chooser = shadowOf(screen).nextStartedActivityForResult.intent
        // Answers the picker with the content URI of gallery photo 7, which the shadow resolver
        // serves from a small PNG file.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(ReviewSteps.gallery(screen, 7).single()))
        // The upload request appears in the log once the screen reads the picked photo. The extra
        // idle rounds let its answer reach the screen before the review is sent, so the review
        // carries the uploaded path.
        until { "POST /v1/upload/comment/photo" in server.state.log.toString() }
        repeat(10) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() } // the upload's answer reaches the screen
        ReviewSteps.tapUnlabelled(screen, 5)
        ReviewSteps.type(screen, "A fine day out")
        ReviewSteps.tap(screen, app.getString(R.string.write_review_submit))
        until { server.state.reviews.any { it.bookingId == booking.id } }
        val written = server.state.reviews.first { it.bookingId == booking.id }
        assertEquals(server.state.log.toString(), 1, written.images.size)
        // The review's single image must be a path the server stored as an uploaded review photo.
        assertTrue(server.state.reviewPhotos.any { it.path == written.images.single() })
    }

    @Test
    fun withoutARateNothingIsSent() {
        val booking = toReview
        val screen = openWrite(booking.goodsId, booking.id)
        ReviewSteps.textsWhen(screen) { app.getString(R.string.write_review_submit) in it }
        ReviewSteps.type(screen, "A fine day out")
        // Screens.tap is called without check because the tap may be refused. The sleep between
        // idles gives a request sent on another thread time to show in the log.
        Screens.tap(screen.window.decorView, app.getString(R.string.write_review_submit))
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(server.state.log.toString(), "POST /v1/comments" !in server.state.log)
    }

    @Test
    fun editingTheMembersReviewChangesIt() {
        val review = server.state.reviews.first()
        // start with a review id opens the editor for that review; typing through SetText replaces
        // its old text.
        val screen = Screens.follow(OrderSteps.launched(app) { WriteReviewActivity.start(app, it, review.id, "goods") })
        ReviewSteps.textsWhen(screen) { review.message in it }
        ReviewSteps.type(screen, "Better than I said")
        ReviewSteps.tap(screen, app.getString(R.string.edit_review_submit))
        // review is the server's own object, so waiting on its message sees the edit once the
        // server applies it.
        until { review.message == "Better than I said" }
        assertEquals("Better than I said", review.message)
    }

    @Test
    fun aBookingTheMemberCannotReviewClosesTheScreen() {
        // A paid booking, which the server doesn't let the member review; the screen must finish
        // and no review of it may exist.
        val paid = server.state.bookings.first { it.status == "STATUS_PAID" }
        val screen = openWrite(paid.goodsId, paid.id)
        until { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertFalse(server.state.reviews.any { it.bookingId == paid.id })
    }
}
