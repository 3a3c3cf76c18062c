package kr.co.belrato.waug.ota

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older place map shows the place's name; without coordinates it closes. */
@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsThePlacesName() {
        MapActivity.launch(context, "Hotel Seoul", 37.5665, 126.978)
        val texts = Screens.describe(ViewerSteps.launched(context))
        assertTrue(texts.toString(), "Hotel Seoul" in texts)
    }

    @Test
    fun aMissingCoordinateClosesTheScreen() {
        MapActivity.launch(context, "Hotel Seoul", 37.5665, -1.0)
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        assertTrue(Robolectric.buildActivity(MapActivity::class.java, intent).create().get().isFinishing)
    }
}
