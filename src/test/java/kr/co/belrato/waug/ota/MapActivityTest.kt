/*
 * Starts MapActivity with a place name and coordinates and runs the started intent through
 * ViewerSteps.launched. It then reads the visible texts and the markers StandInMap recorded. A
 * longitude of -1.0 counts as a missing coordinate: the activity is created through Robolectric
 * and is checked to be already finishing.
 */
package kr.co.belrato.waug.ota

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import app.start.Screens
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.host.StandInMap

/** The older place map (a stay's map) shows the place's name and marks the place; without coordinates it closes. */
@RunWith(RobolectricTestRunner::class)
class MapActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsThePlacesNameAndMarksIt() {
        // Clearing first means only the marker added by this launch is compared below.
        StandInMap.markers.clear()
        MapActivity.launch(context, "Hotel Seoul", 37.5665, 126.978)
        val texts = Screens.describe(ViewerSteps.launched(context))
        assertTrue(texts.toString(), "Hotel Seoul" in texts)
        // Exactly one marker is expected, placed at the latitude and longitude passed to launch.
        assertEquals(listOf(LatLng(37.5665, 126.978)), StandInMap.markers.map { it.position })
    }

    @Test
    fun aMissingCoordinateClosesTheScreen() {
        MapActivity.launch(context, "Hotel Seoul", 37.5665, -1.0)
        val intent = shadowOf(context as android.app.Application).nextStartedActivity
        // Only create() is run, so isFinishing being true means the activity finished itself
        // during onCreate.
        assertTrue(Robolectric.buildActivity(MapActivity::class.java, intent).create().get().isFinishing)
    }
}
