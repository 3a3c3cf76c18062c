package kr.co.belrato.waug.reviews.images

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.reviews.ReviewSteps
import kr.co.belrato.waug.reviews.main.ReviewsMainActivity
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
 * A review's photos as the reviews screen opens them: the tapped photo first, with its place among
 * the review's photos in the title; a thumbnail brings up its photo.
 */
@RunWith(RobolectricTestRunner::class)
class ImagesActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun opensTheTappedPhotoAndAThumbnailBringsUpItsPhoto() {
        val review = server.state.reviews.first().apply { images = listOf("comments/$memberIdx/a.jpg", "comments/$memberIdx/b.jpg") }
        val reviews = Screens.follow(OrderSteps.launched(app) { ReviewsMainActivity.startForResult(app, it, "goods", review.goodsId) })
        ReviewSteps.textsWhen(reviews) { review.message in it }
        // the toolbar's back, the summary's photo thumbnails (one per photo), then the review's own photos
        val unlabelled = ReviewSteps.unlabelled(reviews).size
        ReviewSteps.tapUnlabelled(reviews, unlabelled - 2)
        val next = shadowOf(reviews).nextStartedActivity
        assertEquals(ImagesActivity::class.java.name, next?.component?.className)
        val images = Screens.follow(next)
        assertTrue(Screens.describe(images).toString(), "1/2" in Screens.describe(images))
        ReviewSteps.tapUnlabelled(images, 2)
        val texts = ReviewSteps.textsWhen(images) { "2/2" in it }
        assertTrue(texts.toString(), "2/2" in texts)
    }
}
