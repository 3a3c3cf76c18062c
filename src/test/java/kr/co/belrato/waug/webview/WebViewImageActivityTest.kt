/*
 * Starts WebViewImageActivity with a photo URL, as a page's image tap does, then picks up the
 * launched screen. It passes once the image_photo_view ImageView has a drawable.
 */
package kr.co.belrato.waug.webview

import android.app.Application
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/** A web page's image on a screen of its own, as the page's image tap opens it with the image's URL. */
@RunWith(RobolectricTestRunner::class)
class WebViewImageActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun showsTheTappedImage() {
        WebViewImageActivity.openWebViewImageActivity(app, ViewerSteps.photoUrl())
        val screen = ViewerSteps.launched(app)
        val image = screen.findViewById<ImageView>(R.id.image_photo_view)
        // The image is set after the screen shows, so the test polls until the drawable is no
        // longer null.
        Screens.waitFor(screen) { image.drawable != null }
        assertNotNull(image.drawable)
    }
}
