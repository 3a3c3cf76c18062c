/*
 * Starts the adult terms screen from the application context, launches the intent Robolectric
 * recorded and waits until the screen's web view reports a loaded URL. The expected URL's en
 * segment matches Robolectric's default English locale.
 */
package kr.co.belrato.waug.auth

import android.app.Application
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older adult terms screen the older sign-up screens open: the terms page in the device's language. */
@RunWith(RobolectricTestRunner::class)
class TermAdultActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun loadsTheTermsPageInTheDevicesLanguage() {
        TermAdultActivity.start(context)
        // start only records the intent on the application's shadow, so it is taken from there and
        // opened by the scenario.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        Screens.waitFor(screen) { AuthSteps.loadedUrl(screen) != null }
        assertEquals("https://m.travel.example/en/terms/adult?waugApp=true", AuthSteps.loadedUrl(screen))
    }
}
