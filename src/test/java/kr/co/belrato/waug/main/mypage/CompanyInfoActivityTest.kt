/*
 * Starts the company info screen from a plain activity set up with Robolectric and launches the
 * intent that start recorded on it. It then waits until the screen's texts include the company
 * name, the address and declaration lines, and the FAQ line. The address and declaration lines are
 * built by filling their format strings with the values FBRemoteConfig returns, so the expected
 * texts follow whatever remote config holds.
 */
package kr.co.belrato.waug.main.mypage

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older company info lists the company section, with the address and declaration from remote config, and the FAQ section. */
@RunWith(RobolectricTestRunner::class)
class CompanyInfoActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheCompanyAndFaqSections() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        CompanyInfoActivity.start(from)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(from).nextStartedActivity))
        val config = FBRemoteConfig.getInstance()
        val shown = listOf(
            context.getString(R.string.term_waug_inc),
            context.getString(R.string.term_company_info_address, config.waugCompanyAddress),
            context.getString(R.string.term_company_info_business_declaration, config.mainOrderBusinessDeclaration),
            context.getString(R.string.term_company_info_faq_details),
        )
        // The returned texts are asserted again so that, if a line is missing, the failure message
        // lists everything that was shown.
        val texts = Screens.waitFor(screen) { it.containsAll(shown) }
        assertTrue(texts.toString(), texts.containsAll(shown))
    }
}
