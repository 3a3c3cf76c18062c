/*
 * Opens the my-reviews screen the way a push does, through the messaging service's intent with the
 * my_reviews type and a tab index, against a server started fresh for each test. The signed-in
 * tests pick the expected booking and review from the server's own state, then poll with
 * ReviewSteps.textsWhen until those texts appear. The guest test answers the sign-in request with
 * a cancel, then checks that the screen finishes and shows the sign-in toast.
 */
package kr.co.belrato.waug.main.mypage.reviews

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.firebase.fcm.MyFirebaseMessagingService
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * The older my-reviews screen as its push opens it: the counts of bookings to review and of the
 * member's reviews, the booking to review and the member's review from the server; a guest is sent
 * to sign in and the screen closes when they don't.
 */
@RunWith(RobolectricTestRunner::class)
class MyReviewsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /**
     * The tab is passed as a Long, so the screen's tab constants are converted at each call; the
     * extras map stays empty.
     */
    private fun openFromPush(tab: Long): Activity =
        Screens.idle(ActivityScenario.launch(MyFirebaseMessagingService.createIntent(app, "my_reviews", tab, emptyMap())))

    @Test
    fun showsTheBookingToReviewAndTheMembersReview() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // The first confirmed, unreviewed booking is the one expected under the to-review tab.
        // What the screen shows is its goods' name, so that name is looked up.
        val toReview = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val goods = server.state.goods.first { it.id == toReview.goodsId }.name
        val screen = openFromPush(MyReviewsActivity.INDEX_WRITEABLE_REVIEW.toLong())
        // Both counts are expected to be 1 for member1, so each tab label reads its string
        // followed by " (1)".
        val writable = app.getString(R.string.writable_reviews) + " (1)"
        val mine = app.getString(R.string.my_reviews) + " (1)"
        val texts = ReviewSteps.textsWhen(screen) { goods in it && writable in it && mine in it }
        assertTrue(texts.toString() + server.state.log, goods in texts && writable in texts && mine in texts)
    }

    @Test
    fun theMyReviewsTabShowsTheMembersReview() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        val screen = openFromPush(MyReviewsActivity.INDEX_MY_REVIEW.toLong())
        val review = server.state.reviews.first()
        val texts = ReviewSteps.textsWhen(screen) { review.message in it }
        assertTrue(texts.toString() + server.state.log, review.message in texts)
    }

    @Test
    fun aGuestIsSentToSignInAndTheScreenClosesWhenTheyDont() {
        val screen = openFromPush(0)
        val signIn = shadowOf(screen).nextStartedActivityForResult
        // Cancelling the sign-in is what the screen must answer by finishing. Idling runs that
        // result handling before the checks.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.isFinishing)
        assertEquals(app.getString(R.string.signInRequired), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }
}
