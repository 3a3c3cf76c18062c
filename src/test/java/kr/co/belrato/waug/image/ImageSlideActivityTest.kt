package kr.co.belrato.waug.image

import android.app.Activity
import android.widget.ImageView
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older image pager (nothing launches it today; started by its own intent): it opens at the given image and shows it. */
@RunWith(RobolectricTestRunner::class)
class ImageSlideActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun opensAtTheGivenImageAndShowsIt() {
        val photos = arrayListOf(ViewerSteps.photoUrl(), ViewerSteps.photoUrl(), ViewerSteps.photoUrl())
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImageSlideActivity.start(host, photos, 1)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(host).nextStartedActivity))
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        // the shown page and its neighbours on either side, each with its image
        fun images() = (0 until pager.childCount).map { (pager.getChildAt(it) as ImageView).drawable }
        Screens.waitFor(screen) { images().size == 3 && images().all { it != null } }
        assertEquals(3, images().filterNotNull().size)
    }
}
