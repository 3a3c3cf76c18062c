/*
 * Gives the first seeded review a single photo and starts the photo reviews screen through its
 * start call. It follows the intent that call started, taps the photo, then follows the detail
 * screen the tap starts until the review's text shows.
 */
package kr.co.belrato.waug.reviews.photoReview.list

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.reviews.ReviewSteps
import kr.co.belrato.waug.reviews.photoReview.detail.PhotoReviewDetailActivity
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
 * The photo reviews of an activity as its detail screen opens them: a review's photo from the
 * server opens that review's detail, which shows its text.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoReviewsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun aPhotoOpensItsReview() {
        // The photo path is set on the server's review before the screen asks for it, so the list
        // has exactly one photo to show.
        val review = server.state.reviews.first().apply { images = listOf("comments/${memberIdx}/beach.jpg") }
        PhotoReviewsActivity.start(app, "goods", review.goodsId)
        val photos = Screens.follow(shadowOf(app).nextStartedActivity!!)
        // the toolbar's back, then the photo
        ReviewSteps.textsWhen(photos) { ReviewSteps.unlabelled(photos).size > 1 }
        ReviewSteps.tapUnlabelled(photos, 1)
        val next = shadowOf(photos).nextStartedActivity
        assertEquals(PhotoReviewDetailActivity::class.java.name, next?.component?.className)
        val detail = Screens.follow(next)
        val texts = ReviewSteps.textsWhen(detail) { review.message in it }
        assertTrue(texts.toString(), review.message in texts)
    }
}
