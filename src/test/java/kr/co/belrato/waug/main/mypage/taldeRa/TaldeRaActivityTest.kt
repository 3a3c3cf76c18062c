/*
 * Opens the points guide screen without a server and checks that its title, its heading and its
 * first description all appear among the screen's texts.
 */
package kr.co.belrato.waug.main.mypage.taldeRa

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.main.webView.ViewerSteps
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The points guide shows its heading and explanations under its title. */
@RunWith(RobolectricTestRunner::class)
class TaldeRaActivityTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun showsThePointsGuide() {
        TaldeRaActivity.start(context)
        val texts = Screens.describe(ViewerSteps.launched(context))
        // The expected texts are read from string resources, so the check follows any change to
        // their wording or language.
        val guide = listOf(R.string.taldeRaTitle, R.string.taldeRaHeading, R.string.taldeRaDescription1).map(context::getString)
        assertTrue(texts.toString(), texts.containsAll(guide))
    }
}
