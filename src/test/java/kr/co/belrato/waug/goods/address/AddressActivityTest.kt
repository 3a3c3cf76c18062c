/*
 * Opens the booked-place map two ways. The first goes through AddressActivity.start with latitude,
 * longitude and a title. The second builds the activity directly with only a title extra. With
 * coordinates the screen stays open and holds a SupportMapFragment under IdRes.mapFragment.
 * Without them it finishes at once and its latest toast is the locationError string.
 */
package kr.co.belrato.waug.goods.address

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.SupportMapFragment
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * A booked place on the map: opened with its coordinates it shows the map (its marker needs Play
 * services, which the host lacks); without coordinates it says the location can't be shown and closes.
 */
@RunWith(RobolectricTestRunner::class)
class AddressActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    @Test
    fun aPlaceOpensTheMap() {
        AddressActivity.start(context, 37.5665, 126.978, "Meeting point")
        // The cast gives access to supportFragmentManager, which the plain launched activity type
        // lacks.
        val screen = ViewerSteps.launched(context) as AppCompatActivity
        assertFalse(screen.isFinishing)
        // Only the fragment's type is checked; no marker is looked for.
        assertTrue(screen.supportFragmentManager.findFragmentById(IdRes.mapFragment) is SupportMapFragment)
    }

    @Test
    fun noCoordinatesShowTheErrorAndClose() {
        // setup() runs create, start and resume before isFinishing is read; the intent carries
        // "title" but no coordinate extras.
        val screen = Robolectric.buildActivity(AddressActivity::class.java, Intent(context, AddressActivity::class.java).putExtra("title", "Meeting point")).setup().get()
        assertTrue(screen.isFinishing)
        // ShadowToast gives the text of the most recent toast shown during this test.
        assertEquals(context.getString(StringResources.locationError), ShadowToast.getTextOfLatestToast())
    }
}
