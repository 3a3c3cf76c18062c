/*
 * Walks the all-stays flow into a hotel's detail, taps the first offer's room preview, and checks
 * the room screen that tap starts and then the photo list that screen starts. Robolectric only
 * records started activities, so each next screen is read from the shadow and launched with
 * ActivityScenario. AllStaySteps.openSearchTab activates a search-tab list in Remote Config, so
 * tearDown activates an empty map before stopping the server.
 */
package kr.co.belrato.waug.ota.allstay

import android.app.Application
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.ImageListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** A room of a hotel, as the preview button of its offer on the hotel's detail opens it: name, description, photos. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ASHotelRoomDetailActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() {
        FirebaseRemoteConfig.getInstance().activate(emptyMap())
        server.stop()
    }

    @Test
    fun showsTheOffersRoomAndOpensItsPhotos() {
        val detail = AllStaySteps.openHotel(app, "Stay 1-1")
        // Waits until some text holds the price "51,000", so the offers have loaded before the
        // preview button is looked up; findViewById returns the first match, which is the first
        // row's button.
        Screens.waitFor(detail, 15_000) { t -> t.any { "51,000" in it } }
        // the cheapest offer (first row) is the Standard room's
        AllStaySteps.tap(detail.findViewById<View>(R.id.btnPreviewRoom))
        // nextStartedActivity takes the recorded intent off Robolectric's queue, so it can be read
        // only once per start.
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(ASHotelRoomDetailActivity::class.java.name, started.component?.className)

        val room = Screens.idle(ActivityScenario.launch(started))
        val texts = Screens.describe(room)
        // "1/2" fits a room with two photos, which matches the two URLs the photo list receives
        // below.
        assertTrue(texts.toString(), "Standard" in texts && texts.any { "Standard room of Stay 1-1" in it } && "1/2" in texts)

        AllStaySteps.tap(room.findViewById<View>(R.id.btnMulti))
        val photos = shadowOf(room).nextStartedActivity
        assertEquals(ImageListActivity::class.java.name, photos.component?.className)
        // The "imageList" extra must hold the room's photo URLs in this order.
        assertEquals(listOf("http://127.0.0.1/allstay/H11/room1-1.jpg", "http://127.0.0.1/allstay/H11/room1-2.jpg"), photos.getStringArrayListExtra("imageList"))
    }
}
