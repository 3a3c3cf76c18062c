package kr.co.belrato.waug.reviews.main

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer
import stubs.server.StandInState

/**
 * The reviews of an activity as its detail screen opens them: the server's reviews, another sort
 * reordering them, a member's like, report and delete reaching the server, sign-in asked of a guest,
 * and a screen opened without its subject.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsMainActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * A getter, not a stored value: it reads the server's list anew at each use, so it names a
     * review only while one exists.
     */
    private val review get() = server.state.reviews.first()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The reviews screen of the reviewed goods, opened as the activity detail screen does. */
    private fun openReviews() = Screens.follow(OrderSteps.launched(app) { ReviewsMainActivity.startForResult(app, it, "goods", review.goodsId) })

    @Test
    fun listsTheGoodsReviewsFromTheServer() {
        val texts = ReviewSteps.textsWhen(openReviews()) { review.message in it }
        // member1 is expected as the seeded review's writer and "♡ 0" as its like count, no one
        // having liked it yet.
        assertTrue(texts.toString() + server.state.log, review.message in texts && "member1" in texts && "♡ 0" in texts)
    }

    @Test
    fun theBestRatedSortPutsTheBestReviewFirst() {
        server.state.signIn("member2")
        val other = server.state.members.first { it.id == "member2" }
        val sorts = app.resources.getStringArray(R.array.review_sort_options)
        // A second review of the same goods with a rate of 2. Under the default sort, the first of
        // review_sort_options, it is expected above the seeded review. Under the third it is
        // expected below it.
        server.state.reviews += StandInState.Review(server.state.nextId(), other.idx, 0, review.goodsId, rate = 2,
            message = "Too long a wait", at = java.time.LocalDateTime.of(2026, 2, 10, 9, 0))
        val screen = openReviews()
        val useful = ReviewSteps.textsWhen(screen) { "Too long a wait" in it && review.message in it }
        assertTrue(useful.toString(), useful.indexOf("Too long a wait") < useful.indexOf(review.message))
        // The sort control shows the current sort's label, sorts[0]; tapping it opens a dialog,
        // and the wait idles until that dialog shows before sorts[2] is chosen.
        ReviewSteps.tap(screen, sorts[0])
        ReviewSteps.textsWhen(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ReviewSteps.tapInDialog(sorts[2])
        // Waits for the new order itself, since the old order shows until the re-sorted page
        // arrives. The range check also fails if the seeded message is missing, because indexOf
        // then gives -1, which is outside 0 until n.
        val best = ReviewSteps.textsWhen(screen) { t -> review.message in t && t.indexOf(review.message) < t.indexOf("Too long a wait") }
        assertTrue(best.toString() + server.state.log, best.indexOf(review.message) in 0 until best.indexOf("Too long a wait"))
    }

    @Test
    fun aMembersLikeReachesTheServer() {
        val member = server.state.signIn("member2")
        AuthManager.saveToken(app, member)
        val screen = openReviews()
        ReviewSteps.textsWhen(screen) { "♡ 0" in it }
        ReviewSteps.tap(screen, "♡ 0")
        // The like counts as done once member2's idx is among the review's likers on the server;
        // exactly one liker shows a single like was sent.
        val texts = ReviewSteps.textsWhen(screen) { server.state.members.first { m -> m.name == "member2" }.idx in review.likedBy }
        assertEquals(texts.toString() + server.state.log, 1, review.likedBy.size)
    }

    @Test
    fun aMembersReportReachesTheServer() {
        AuthManager.saveToken(app, server.state.signIn("member2"))
        val screen = openReviews()
        // ⋮ opens the row's menu; tapInDialog takes the latest dialog each time, so the report
        // button is tapped first, then the report confirmation in the dialog that follows.
        ReviewSteps.textsWhen(screen) { "⋮" in it }
        ReviewSteps.tap(screen, "⋮")
        ReviewSteps.textsWhen(screen) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ReviewSteps.tapInDialog(app.getString(R.string.app_reviewreport_report_modal_btn_report))
        ReviewSteps.tapInDialog(app.getString(R.string.report))
        ReviewSteps.textsWhen(screen) { review.reportedBy.isNotEmpty() }
        // The server keeps reporters as a set of member idx values, and it must hold member2
        // alone.
        assertEquals(setOf(server.state.members.first { it.name == "member2" }.idx), review.reportedBy)
    }

    @Test
    fun aGuestsLikeAsksForSignIn() {
        val screen = openReviews()
        ReviewSteps.textsWhen(screen) { "♡ 0" in it }
        ReviewSteps.tap(screen, "♡ 0")
        // With no token saved, a like starts sign-in and the server records no liker.
        assertEquals(AuthMainActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        assertTrue(review.likedBy.isEmpty())
    }

    @Test
    fun theWriterDeletesTheirReviewAndTheListShowsEmpty() {
        AuthManager.saveToken(app, server.state.signIn("member1"))
        // Held in a local because review reads first() again, which after the delete would name
        // another review or fail on an empty list.
        val mine = review
        val screen = openReviews()
        ReviewSteps.textsWhen(screen) { app.getString(R.string.review_row_delete) in it }
        ReviewSteps.tap(screen, app.getString(R.string.review_row_delete))
        ReviewSteps.tapInDialog(app.getString(R.string.messageDialogConfirmText))
        val texts = ReviewSteps.textsWhen(screen) { app.getString(R.string.reviews_content_empty) in it }
        assertTrue(texts.toString() + server.state.log, mine !in server.state.reviews && app.getString(R.string.reviews_content_empty) in texts)
    }

    @Test
    fun reviewsThatFailToLoadAreNotShownAsNone() {
        // No network: the review pages fail to load, which is no sign that the goods have no reviews.
        server.stop()
        // With the server stopped, every page request fails. The 3 s wait for the empty text is
        // expected to run out, and the sort label shows the screen itself was drawn.
        val screen = openReviews()
        val texts = Screens.waitFor(screen, 3_000) { app.getString(R.string.reviews_content_empty) in it }
        assertTrue(texts.toString(), app.resources.getStringArray(R.array.review_sort_options)[0] in texts && app.getString(R.string.reviews_content_empty) !in texts)
    }

    @Test
    fun withoutItsSubjectTheScreenCloses() {
        // Built without the goods type and id that startForResult adds, the screen is expected to
        // finish during create.
        assertTrue(Robolectric.buildActivity(ReviewsMainActivity::class.java, Intent(app, ReviewsMainActivity::class.java)).create().get().isFinishing)
    }
}
