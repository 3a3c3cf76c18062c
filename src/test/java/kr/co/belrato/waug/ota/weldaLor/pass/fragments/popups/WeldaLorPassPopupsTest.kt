package kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups

import androidx.fragment.app.FragmentActivity
import app.start.Screens
import kr.co.belrato.waug.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older pass flow's explanation popups (nothing launches them: its navigation graph is missing), each in a plain host. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassPopupsTest {
    @Test
    fun eachPopupShowsItsSectionsWithTheirLines() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cases = mapOf(
            WeldaLorPassPassTypeFragment() to listOf(R.string.term_continuous_pass, R.string.continuous_pass_description_3, R.string.term_flex_pass, R.string.flex_pass_description_1),
            WeldaLorPassSalePolicyFragment() to listOf(R.string.term_rail_europe_children_discount, R.string.term_rail_europe_children_discount_description_6, R.string.term_rail_europe_senior_discount_description),
            WeldaLorPassTravelerClassFragment() to listOf(R.string.term_class_standard, R.string.term_class_comport_info_9, R.string.term_class_premium_info_4),
        )
        for ((popup, lines) in cases) {
            host.supportFragmentManager.beginTransaction().replace(android.R.id.content, popup).commitNow()
            val texts = Screens.waitFor(host) { t -> lines.all { host.getString(it) in t } }
            lines.forEach { assertTrue("${popup.javaClass.simpleName}: $texts", host.getString(it) in texts) }
        }
    }
}
