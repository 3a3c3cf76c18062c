/*
 * Reaches the filter screen the way a user does. It starts the hotel stays list for Area 1,
 * follows the intent that start records, waits for a known stay, taps the filter button and
 * launches the intent that tap started for a result. Tests then tap a tag row by its prefix, may
 * reset, press apply, and turn the returned JSON back into a filter model to check which service
 * items are selected.
 */
package kr.co.belrato.waug.ota.waus

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import com.google.gson.Gson
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.waus.WausFilterModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The Waus filters as an area's stay list opens them: the tags of the listed stays, picked and returned. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class WausFilterActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    /** The filter screen the list of Area 1's stays opens from its filter button. */
    private fun opened(): Activity {
        val filter = WausFilterModel().apply {
            code = "hotel"
            setDestinationData(AccommodationDestinationDTO(name = "Area 1", areaIds = listOf(1001L)))
        }
        // start records its intent on the application; Screens.follow takes that intent and turns
        // it into the running list screen.
        WausAccommodationsActivity.start(app, filter)
        val list = Screens.follow(shadowOf(app).nextStartedActivity!!)
        // The list has to load its stays first, because the filter shows the listed stays' tags.
        Screens.waitFor(list) { "Resort Area 1 2" in it }
        list.findViewById<View>(R.id.btnFilter).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The filter is opened for a result, so its intent comes from
        // nextStartedActivityForResult; it is then launched as its own screen.
        val started = shadowOf(list).nextStartedActivityForResult.intent
        assertEquals(WausFilterActivity::class.java.name, started.component?.className)
        return Screens.idle(ActivityScenario.launch(started))
    }

    private fun View.withText(text: String): View? = when {
        // Matches by prefix, since a row's text starts with a tag name and "(" but goes on after
        // it; the first hit depth-first wins.
        this is TextView && this.text.toString().startsWith(text) -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun Activity.tapRow(text: String) {
        // The !! fails if no row starts with the text; the loop climbs to the first ancestor that
        // takes clicks.
        var v: View? = window.decorView.withText(text)!!
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Applying must finish the screen with RESULT_OK. The filter comes back as a JSON string in
     * filterModelResult and is read back with Gson.
     */
    private fun Activity.applied(): WausFilterModel {
        findViewById<View>(R.id.btnApply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        return Gson().fromJson(shadowOf(this).resultIntent.getStringExtra("filterModelResult"), WausFilterModel::class.java)
    }

    @Test
    fun aPickedServiceIsReturned() {
        val screen = opened()
        val texts = Screens.describe(screen)
        // Checks that the row exists before tapping it, so that a failure lists the texts on
        // screen.
        assertTrue(texts.toString(), texts.any { it.startsWith("Breakfast (") })
        screen.tapRow("Breakfast (")
        // single fails if the service group has no Breakfast item or more than one.
        assertTrue(screen.applied().getFilterItems("service").single { it.name == "Breakfast" }.selected)
    }

    @Test
    fun resetClearsThePickedService() {
        val screen = opened()
        screen.tapRow("Breakfast (")
        screen.findViewById<View>(R.id.btnReset).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After reset no service item may stay selected, not only Breakfast.
        assertFalse(screen.applied().getFilterItems("service").any { it.selected })
    }
}
