/*
 * Starts the company info screen from a plain activity built with Robolectric and launches the
 * intent recorded on that activity. The screen's texts are read once, after idling, and must
 * include the title, the business heading and the contact heading.
 */
package kr.co.belrato.waug.main.mypage.companyInfo

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The company info shows the business and contact sections (started from a screen, as the my page does). */
@RunWith(RobolectricTestRunner::class)
class CompanyInfoActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsTheCompanysInfo() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        CompanyInfoActivity.start(from)
        val screen = Screens.idle(ActivityScenario.launch(shadowOf(from).nextStartedActivity))
        val texts = Screens.describe(screen)
        // The three headings are looked up from string resources, so the check follows the app's
        // current wording.
        val info = listOf(R.string.company_info_title, R.string.company_info_business_title, R.string.company_info_contact_title).map(context::getString)
        assertTrue(texts.toString(), texts.containsAll(info))
    }
}
