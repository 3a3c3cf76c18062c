/*
 * Opens ReviewPhotoListActivity with three photo paths at start index 1 and checks the page
 * counter. The counter reads the index plus one over the count, so it shows 2/3 on opening and 3/3
 * after the pager moves to index 2.
 */
package kr.co.belrato.waug.goods.reviews

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A review's photos as a tour page opens them at the tapped one: the counter follows the pages. */
@RunWith(RobolectricTestRunner::class)
class ReviewPhotoListActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun opensAtTheTappedPhotoAndCountsThePages() {
        // The three paths make the count 3; this count is the counter's denominator.
        val review = server.state.reviews.first().apply { images = listOf("comments/$memberIdx/a.jpg", "comments/$memberIdx/b.jpg", "comments/$memberIdx/c.jpg") }
        ReviewPhotoListActivity.start(app, review.images, 1)
        val screen = Screens.follow(shadowOf(app).nextStartedActivity!!)
        assertTrue(Screens.describe(screen).toString(), "2/3" in Screens.describe(screen))
        // currentItem is set on the ViewPager2 directly, and the looper is idled so the page
        // change updates the counter before describe reads it.
        screen.findViewById<ViewPager2>(R.id.pager).currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Screens.describe(screen).toString(), "3/3" in Screens.describe(screen))
    }
}
