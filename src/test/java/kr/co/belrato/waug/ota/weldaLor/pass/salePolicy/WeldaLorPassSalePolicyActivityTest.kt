package kr.co.belrato.waug.ota.weldaLor.pass.salePolicy

import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The pass sale policy, as the traveller count screen's policy link starts it. */
@RunWith(RobolectricTestRunner::class)
class WeldaLorPassSalePolicyActivityTest {
    @After fun tearDown() { RailSteps.closeAll() }

    @Test
    fun showsTheDiscountRules() {
        WeldaLorPassSalePolicyActivity.start(RailSteps.app)
        val policy = RailSteps.launch(shadowOf(RailSteps.app).nextStartedActivity)
        val rule = policy.getString(R.string.term_rail_europe_children_discount)
        val texts = RailSteps.waitFor(policy) { rule in it }
        assertTrue(texts.toString(), listOf(R.string.term_rail_europe_sale_policy, R.string.term_rail_europe_adapt_discount,
            R.string.term_rail_europe_children_discount_description_1).all { policy.getString(it) in texts } && rule in texts)
    }
}
