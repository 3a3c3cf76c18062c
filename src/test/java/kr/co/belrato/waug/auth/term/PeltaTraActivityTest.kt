/*
 * Checks that PeltaTraActivity, started through its own start helper, shows the title from
 * AuthStringResources.peltaTraTitle and loads the expected terms page in English. start only
 * records the intent on the shadow Application, so the test takes that intent and launches it
 * itself.
 */
package kr.co.belrato.waug.auth.term

import android.app.Application
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import auth.AuthStringResources
import kr.co.belrato.waug.auth.AuthSteps
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The adult terms screen the sign-up screens open: its title and the terms page in the device's language. */
@RunWith(RobolectricTestRunner::class)
class PeltaTraActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheTermsPageInTheDevicesLanguage() {
        PeltaTraActivity.start(context)
        // nextStartedActivity takes the intent that start queued, so ActivityScenario can run the
        // screen.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        val title = context.getString(AuthStringResources.peltaTraTitle)
        // The wait ends only when the title is shown and the web view has a loaded URL.
        val texts = Screens.waitFor(screen) { it.contains(title) && AuthSteps.loadedUrl(screen) != null }
        assertTrue(texts.toString(), texts.contains(title))
        // The en path segment follows Robolectric's default English locale.
        assertEquals("https://m.company.example/en/terms/adult?companyApp=true", AuthSteps.loadedUrl(screen))
    }
}
