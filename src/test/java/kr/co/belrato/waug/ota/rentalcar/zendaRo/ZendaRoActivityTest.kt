/*
 * Opens ZendaRoActivity and waits for its title text. It then walks the decor view's tree,
 * depth-first in child order, to the first WebView and checks the URL Robolectric's shadow
 * recorded as last loaded. The expected URL's path holds Locale.getDefault().language, so the test
 * follows whatever default locale the run has. webView returns null when the tree holds no
 * WebView, and the !! then fails the test.
 */
package kr.co.belrato.waug.ota.rentalcar.zendaRo

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.util.Locale
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.app
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.opened
import kr.co.belrato.waug.ota.rentalcar.RentalCarSteps.textsWhen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The insurance-types page: the rental site's insurance information in the device's language, in a web view under the screen's title. */
@RunWith(RobolectricTestRunner::class)
class ZendaRoActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { server.stop() }

    private fun View.webView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).webView() }
        else -> null
    }

    @Test
    fun loadsTheInsurancePageInTheDevicesLanguage() {
        val screen = opened { ZendaRoActivity.start(app) }
        val title = app.getString(R.string.type_of_insurance_info_title)
        // The second call returns at once once the title already shows; the first call's list
        // serves as the failure message.
        assertTrue(screen.textsWhen { title in it }.toString(), title in screen.textsWhen { title in it })
        val web = screen.window.decorView.webView()!!
        // lastLoadedUrl records what the view was asked to load. The shadow fetches nothing, so no
        // network is needed.
        assertEquals("https://m.rental.example/${Locale.getDefault().language}/rental-cars/insurance-infos?waugApp=true", shadowOf(web).lastLoadedUrl)
    }
}
