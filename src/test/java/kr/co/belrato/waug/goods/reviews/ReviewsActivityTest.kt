package kr.co.belrato.waug.goods.reviews

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.reviews.ReviewSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older reviews screen as a goods page opens it: the goods' reviews from the server. */
@RunWith(RobolectricTestRunner::class)
class ReviewsActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun listsTheGoodsReviews() {
        val review = server.state.reviews.first()
        ReviewsActivity.start(app, review.goodsId, "goods")
        // Screens.follow launches the intent the application recorded from start.
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        val texts = ReviewSteps.textsWhen(screen) { review.message in it }
        assertTrue(texts.toString() + server.state.log, review.message in texts && "member1" in texts)
    }
}
