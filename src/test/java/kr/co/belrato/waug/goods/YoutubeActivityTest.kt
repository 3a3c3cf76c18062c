package kr.co.belrato.waug.goods

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.startYoutube
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * A product's video, as a video link opens it in the app's player: the link's video id goes to the
 * player screen, which shows the player (the video itself streams from YouTube, which the host can't
 * reach).
 */
@RunWith(RobolectricTestRunner::class)
class YoutubeActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    @Test
    fun aVideoLinkOpensThePlayerWithItsVideo() {
        app.startYoutube("https://youtu.be/Xy12ab34CD")
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(YoutubeActivity::class.java.name, intent.component?.className)
        assertEquals("Xy12ab34CD", intent.getStringExtra("videoId"))
        val screen = ViewerSteps.launched(app)
        assertEquals(View.VISIBLE, screen.findViewById<YouTubePlayerView>(R.id.youtube_player).visibility)
        assertFalse(screen.isFinishing)
    }
}
