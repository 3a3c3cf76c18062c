package kr.co.belrato.waug.goods.reviews

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/**
 * The older goods review writer as the older My Page tab opens it (`startNewReview` from an
 * activity, for the member's used booking): the rated review with its text reaches the server and
 * the screen says it is registered.
 */
@RunWith(RobolectricTestRunner::class)
class WriteReviewActivityTest {
    private lateinit var server: StandInServer
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() {
        server = StandInServer.startForApp()
        AuthManager.saveToken(app, server.state.signIn("member1"))
    }
    @After fun tearDown() { server.stop() }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun <T : View> views(view: View, type: Class<T>): List<T> =
        (if (type.isInstance(view)) listOf(type.cast(view)!!) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

    @Test
    fun aMemberReviewsTheirBooking() {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WriteReviewActivity.startNewReview(host, booking.goodsId, booking.id, "goods")
        val screen = Screens.follow(shadowOf(host).nextStartedActivity!!)
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        Screens.waitFor(screen, 15_000) { goods in it }

        // Every rating shown (the goods' and each rated aspect's) gets five stars, as a person taps them.
        views(screen.window.decorView, RatingBar::class.java).filter { it.isShown }.forEach {
            it.rating = 5f
            it.onRatingBarChangeListener.onRatingChanged(it, 5f, true)
        }
        views(screen.window.decorView, EditText::class.java).first().setText("A fine day out with the guide")
        screen.findViewById<View>(R.id.btn_register).performClick()

        until { server.state.reviews.any { it.bookingId == booking.id } }
        val written = server.state.reviews.first { it.bookingId == booking.id }
        assertEquals("A fine day out with the guide", written.message)
        assertEquals(5, written.rate)
        assertEquals(server.state.rateItems.map { it.idx }.toSet(), written.detailRates.keys)
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, message == app.getString(R.string.msg_review_complete))
    }
}
