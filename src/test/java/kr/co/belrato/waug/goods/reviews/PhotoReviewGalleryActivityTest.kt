package kr.co.belrato.waug.goods.reviews

import android.app.Application
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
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
 * The older photo reviews gallery as a goods page opens it: a review's photo from the server opens
 * the photo's review, which shows its text.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoReviewGalleryActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun aPhotoOpensItsReview() {
        val review = server.state.reviews.first().apply { images = listOf("comments/$memberIdx/beach.jpg") }
        PhotoReviewGalleryActivity.start(app, review.goodsId, "goods")
        val gallery = Screens.follow(shadowOf(app).nextStartedActivity!!)
        // Polls for up to 15 seconds, 50 ms apart, draining the main looper until a view with id
        // btnForeground exists; if none appears, photo!! throws.
        val end = System.currentTimeMillis() + 15_000
        var photo: View? = null
        while (photo == null && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            photo = gallery.findViewById(R.id.btnForeground)
        }
        photo!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A null here fails the className assertion before getStringExtra is reached.
        val next = shadowOf(gallery).nextStartedActivity
        assertEquals(PhotoReviewDetailActivity::class.java.name, next?.component?.className)
        // single() also requires the review to have exactly one image.
        assertEquals(review.images.single(), next.getStringExtra("photoUrl"))
        val detail = Screens.follow(next)
        assertTrue(Screens.describe(detail).toString(), review.message in Screens.describe(detail))
    }
}
