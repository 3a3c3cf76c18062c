package kr.co.belrato.waug.goods

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The older product photos: one row per photo it is given; with no photo it closes. */
@RunWith(RobolectricTestRunner::class)
class GoodImageListActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun listsEveryPhoto() {
        val photos = arrayListOf(server.baseUrl + "a.png", server.baseUrl + "b.png", server.baseUrl + "c.png")
        GoodImageListActivity.start(context, photos, 2)
        val screen = ViewerSteps.launched(context)
        // The item count equals the number of URLs given: one row per photo.
        assertEquals(photos.size, screen.findViewById<RecyclerView>(R.id.recycler_view).adapter?.itemCount)
    }

    @Test
    fun noPhotoCloses() {
        GoodImageListActivity.start(context, arrayListOf(), 0)
        // The intent start produced is taken from the application's started activities and built
        // by hand, so the check can run right after create.
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        // isFinishing is true after create alone, which shows that the screen closes itself on an
        // empty list.
        assertTrue(Robolectric.buildActivity(GoodImageListActivity::class.java, intent).create().get().isFinishing)
    }
}
