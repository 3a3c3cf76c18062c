package kr.co.belrato.waug.main.magazine

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.test.core.app.ActivityScenario
import app.start.Screens
import kr.co.belrato.waug.R
import feature.magazine.parameter.MagazineAreaFilterScreenParameter
import magazine.area.filter.MagazineAreaFilterViewData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The magazine area filter gives back the areas chosen on it (added to or taken from those chosen before), as the magazine tab reads them. */
@RunWith(RobolectricTestRunner::class)
class MagazineAreaFilterActivityTest {

    /** The filter's intent as the magazine tab launches it, for the continents it shows. */
    private fun filterIntent(selected: List<Long>?): Intent {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val launcher = controller.get().registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
        val caller = controller.start().resume().get()
        val asia = MagazineAreaFilterViewData("ASIA", listOf(MagazineAreaFilterViewData.Country(1L, "Country 1",
            listOf(MagazineAreaFilterViewData.Country.CountryArea(1L, "Area 1", 2), MagazineAreaFilterViewData.Country.CountryArea(3L, "Area 3", 2)), 4)))
        MagazineAreaFilterActivity.launch(caller, launcher, MagazineAreaFilterScreenParameter(selected, listOf(asia)))
        return shadowOf(caller).nextStartedActivityForResult.intent
    }

    /** Opens the filter, taps [taps] in turn and applies the choice; the filter's result intent. */
    private fun choose(selected: List<Long>?, vararg taps: String): Intent? {
        val scenario = ActivityScenario.launchActivityForResult<Activity>(filterIntent(selected))
        val screen = Screens.idle(scenario)
        Screens.waitFor(screen) { it.contains("Area 3 (2)") }
        taps.forEach { assertTrue(it, Screens.tap(screen.window.decorView, it)); Screens.idle(scenario) }
        assertTrue(Screens.tap(screen.window.decorView, screen.getString(R.string.adaptLabel)))
        Screens.waitFor(screen) { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        return scenario.result.resultData
    }

    @Test
    fun givesBackTheChosenArea() {
        assertEquals("3", choose(null, "Area 3 (2)")?.getStringExtra("selectedAreaIds"))
    }

    @Test
    fun tappingAChosenAreaAgainDropsIt() {
        assertEquals("1", choose(listOf(1L, 3L), "Area 3 (2)")?.getStringExtra("selectedAreaIds"))
    }
}
