/*
 * Walks from the rail home's pass tab to the traveller count screen, then follows that screen's
 * policy link to the sale policy. It checks the policy's heading and discount texts. The intent's
 * class is checked before RailSteps.launch runs the policy screen, so a wrong target fails before
 * any text wait.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.salePolicy

import app.booking.model.MiveVanType
import kr.co.belrato.waug.R
import kr.co.belrato.waug.ota.weldaLor.RailSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StandInServer

/** The pass sale policy, as the traveller count screen's policy link starts it (that screen opened from the rail home). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class WeldaLorPassSalePolicyActivityTest {
    private lateinit var server: StandInServer

    @Before fun setUp() { server = StandInServer.startForApp() }
    @After fun tearDown() { RailSteps.closeAll(); server.stop() }

    @Test
    fun showsTheDiscountRules() {
        val main = RailSteps.openMain(server, MiveVanType.Pass)
        // The traveller field is found by a shown text ending in traveler_count, and that whole
        // text becomes the label openFrom looks for.
        val field = RailSteps.waitFor(main) { t -> t.any { it.endsWith("traveler_count") } }.first { it.endsWith("traveler_count") }
        val counts = RailSteps.openFrom(main, field)
        RailSteps.tap(counts, counts.getString(R.string.show_policy))
        val next = shadowOf(counts).nextStartedActivity
        // next is read as nullable, so a missing start fails on the class compare rather than with
        // a null dereference.
        assertEquals(WeldaLorPassSalePolicyActivity::class.java.name, next?.component?.className)
        val policy = RailSteps.launch(next)
        val rule = policy.getString(R.string.term_rail_europe_children_discount)
        // The children discount rule ends the wait. The sale policy, adapt discount and first
        // children description texts must then show as well.
        val texts = RailSteps.waitFor(policy) { rule in it }
        assertTrue(texts.toString(), listOf(R.string.term_rail_europe_sale_policy, R.string.term_rail_europe_adapt_discount,
            R.string.term_rail_europe_children_discount_description_1).all { policy.getString(it) in texts } && rule in texts)
    }
}
