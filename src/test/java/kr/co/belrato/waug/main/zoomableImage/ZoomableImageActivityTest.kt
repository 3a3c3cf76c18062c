package kr.co.belrato.waug.main.zoomableImage

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** One image full screen to zoom into, as a product's, a magazine's or the terms' screen opens it with the image's URL. */
@RunWith(RobolectricTestRunner::class)
class ZoomableImageActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The zoom screen as a screen showing [image] starts it. */
    private fun opened(image: String): Activity {
        ZoomableImageActivity.start(app, image)
        return ViewerSteps.launched(app)
    }

    @Test
    fun anImageStaysOpenToZoom() {
        val screen = opened(server.baseUrl + "goods/1.jpg")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun anEmptyImageClosesTheScreenAtOnce() {
        ZoomableImageActivity.start(app, "")
        val screen = Robolectric.buildActivity(ZoomableImageActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        assertTrue(screen.isFinishing)
    }
}
