package kr.co.belrato.waug.activity.media

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import media.MediaParameter
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** A product's media viewer opens at the photo tapped on the detail screen, counting it among all of them. */
@RunWith(RobolectricTestRunner::class)
class ActivityMediaActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun opensAtTheTappedPhoto() {
        val photos = listOf("goods/1.jpg", "goods/2.jpg", "goods/3.jpg")
        // started from the product's screen (an activity), as the detail screen does
        val detail = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityMediaActivity.start(detail, MediaParameter(1, photos))
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(detail).nextStartedActivity))
        val texts = Screens.waitFor(screen) { it.contains("2/3") }
        assertTrue(texts.toString(), texts.contains("2/3"))
    }
}
