/*
 * Each test starts the zoom screen through its start helper and then takes the activity that was
 * launched, using ViewerSteps.launched. The first test renders the window into a bitmap and polls
 * until the centre pixel matches a fixed colour value. The second builds the activity directly
 * from the next started intent and checks that an empty image finishes it during create.
 */
package kr.co.belrato.waug.main.zoomableImage

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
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
import org.robolectric.annotation.GraphicsMode
import stubs.server.StandInServer

/** One image drawn full screen to zoom into, as a product's, a magazine's or the terms' screen opens it with the image's URL. */
@RunWith(RobolectricTestRunner::class)
class ZoomableImageActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Each test gets its own server, and tearDown stops it afterwards.
     */
    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The zoom screen as a screen showing [image] starts it. */
    private fun opened(image: String): Activity {
        ZoomableImageActivity.start(app, image)
        return ViewerSteps.launched(app)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theImageIsDrawnToZoom() {
        val screen = opened(ViewerSteps.photoUrl())
        val root = screen.window.decorView
        val frame = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // drawn() repaints the whole window into frame and compares only the centre pixel, so an
        // image that has not reached the view yet reads as false.
        fun drawn(): Boolean { root.draw(Canvas(frame)); return frame.getPixel(root.width / 2, root.height / 2) == 0xFF3366CC.toInt() }
        val end = System.currentTimeMillis() + 5_000
        // Polls every 50 ms for up to five seconds. Between tries it idles the main looper so that
        // posted callbacks from the image load can run.
        while (!drawn() && System.currentTimeMillis() < end) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        assertTrue(!screen.isFinishing && drawn())
    }

    @Test
    fun anEmptyImageClosesTheScreenAtOnce() {
        ZoomableImageActivity.start(app, "")
        // The activity is only created, not resumed, so the assertion sees whether it finished
        // inside onCreate.
        val screen = Robolectric.buildActivity(ZoomableImageActivity::class.java, shadowOf(app).nextStartedActivity).create().get()
        assertTrue(screen.isFinishing)
    }
}
