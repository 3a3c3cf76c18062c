/*
 * Starts the screen through its own launch helper, which Robolectric records instead of running.
 * The test takes that recorded intent from the application's shadow and launches it through
 * ActivityScenario. It then polls the screen until both the title text and the web view's loaded
 * address are present, and checks each.
 */
package kr.co.belrato.waug.auth.personalInformationAgreement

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

/** The personal-information agreement the sign-up screens open: its title and the agreement page in the device's language. */
@RunWith(RobolectricTestRunner::class)
class PersonalInformationAgreementActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheAgreementPageInTheDevicesLanguage() {
        PersonalInformationAgreementActivity.launch(context)
        // nextStartedActivity hands back the intent that launch sent and removes it from the
        // queue; the cast holds because the application context is the Application.
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(context as Application).nextStartedActivity))
        val title = context.getString(AuthStringResources.personal_information_agreement)
        val texts = Screens.waitFor(screen) { it.contains(title) && AuthSteps.loadedUrl(screen) != null }
        assertTrue(texts.toString(), texts.contains(title))
        assertEquals("https://www.travel.example/en/terms/personal-information-agreement?waugApp=true", AuthSteps.loadedUrl(screen))
    }
}
