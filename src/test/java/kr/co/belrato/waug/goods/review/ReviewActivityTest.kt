package kr.co.belrato.waug.goods.review

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.RatingBar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.auth.SignInActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.server.StandInServer

/**
 * The pre-rewrite Java review list (nothing launches it: started by its intent, as its `start` makes it) and the
 * writer its button opens.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewActivityTest {
    private lateinit var server: StandInServer
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before fun setUp() { server = StandInServer.startForApp() }

    @After fun tearDown() { server.stop() }

    /**
     * The goods id is narrowed to Int for the goodsIdx extra; Screens.idle returns the activity
     * after the scenario has settled.
     */
    private fun open(goodsId: Long): Activity = Screens.idle(ActivityScenario.launch(
        Intent(context, ReviewActivity::class.java).putExtra("goodsIdx", goodsId.toInt()).putExtra("title", "Goods")))

    @Test
    fun listsTheGoodsReviews() {
        val review = server.state.reviews.first()
        // waitFor returns the screen's texts once the message shows up or its wait ends; the
        // assertion repeats the check with the server log attached for a failure.
        val texts = Screens.waitFor(open(review.goodsId)) { review.message in it }
        assertTrue(texts.toString() + server.state.log, review.message in texts)
    }

    @Test
    fun signedOutMemberIsSentToSignIn() {
        // No token is saved in this test, so the member is signed out when the button is clicked.
        val screen = open(server.state.goods.first().id)
        screen.findViewById<android.view.View>(R.id.button_submit).performClick()
        assertEquals(SignInActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }

    @Test
    fun writtenReviewReachesTheServerAndTheList() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val list = open(booking.goodsId)
        list.findViewById<android.view.View>(R.id.button_submit).performClick()
        // The writer is started for a result, so its intent comes from
        // nextStartedActivityForResult and is launched separately.
        val started = shadowOf(list).nextStartedActivityForResult
        val writer = Screens.idle(ActivityScenario.launch(started.intent))
        writer.findViewById<RatingBar>(R.id.rating_review).rating = 4f
        writer.findViewById<EditText>(R.id.edit_review).setText("Fine tour")
        writer.findViewById<android.view.View>(R.id.button_write).performClick()
        // The server's reviews are read only after the writer is finishing.
        Screens.waitFor(writer) { writer.isFinishing }
        val written = server.state.reviews.first { it.bookingId == booking.id }
        assertEquals(4 to "Fine tour", written.rate to written.message)
        assertEquals(Activity.RESULT_OK, shadowOf(writer).resultCode)
        // The list gets the result through receiveResult, with the original request intent; after
        // that the new review is expected in its texts.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, null)
        assertTrue(server.state.log.toString(), "Fine tour" in Screens.waitFor(list) { "Fine tour" in it })
    }

    @Test
    fun writeAnsweredWithAnErrorPageSaysItFailed() {
        AuthManager.saveToken(context, server.state.signIn("member1"))
        // Port 0 lets the system choose a free port, and every path answers 502 with an HTML page.
        val gateway = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { e -> e.sendResponseHeaders(502, 0); e.responseBody.use { it.write("<html>Bad Gateway</html>".toByteArray()) } }
            start()
        }
        System.setProperty("app.api.baseUrl", "http://127.0.0.1:${gateway.address.port}/")
        val writer = Screens.idle(ActivityScenario.launch(Intent(context, WriteReviewActivity::class.java).putExtra("goodsIdx", 1).putExtra("title", "Goods")))
        writer.findViewById<android.view.View>(R.id.button_write).performClick()
        Screens.waitFor(writer) { ShadowToast.shownToastCount() > 0 }
        gateway.stop(0)
        assertEquals(context.getString(R.string.legacy_review_write_failed), ShadowToast.getTextOfLatestToast())
        // Advances the main looper by a second so a delayed dismissal of the progress dialog has
        // run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
