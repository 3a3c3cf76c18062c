package kr.co.belrato.waug.goods.reviews

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.start.Screens
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.order.OrderSteps
import kr.co.belrato.waug.photopicker.ImagePickerActivity
import kr.co.belrato.waug.goods.reviews.adapters.ReviewImageUploadListAdapter
import kr.co.belrato.waug.reviews.ReviewSteps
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
import stubs.server.StandInState

/**
 * The older goods review writer as the older My Page tab opens it (`startNewReview` from an
 * activity, for the member's used booking): the rated review with its text reaches the server and
 * the screen says it is registered; photos checked in the older picker (from the gallery) are
 * uploaded and the review has them; editing the member's review changes it.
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

    /** The writer as the older My Page tab opens it for the member's first used booking, once the goods shows. */
    private fun openForBooking(): Pair<Activity, StandInState.Booking> {
        val booking = server.state.bookings.first { it.status == "STATUS_CONFIRMED" && !it.reviewed }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WriteReviewActivity.startNewReview(host, booking.goodsId, booking.id, "goods")
        val screen = Screens.follow(shadowOf(host).nextStartedActivity!!)
        val goods = server.state.goods.first { it.id == booking.goodsId }.name
        Screens.waitFor(screen, 15_000) { goods in it }
        return screen to booking
    }

    /** Five stars on every rating shown (the goods' and each rated aspect's), as a person taps them, [text], then register. */
    private fun rateAndRegister(screen: Activity, text: String) {
        views(screen.window.decorView, RatingBar::class.java).filter { it.isShown }.forEach {
            it.rating = 5f
            it.onRatingBarChangeListener.onRatingChanged(it, 5f, true)
        }
        views(screen.window.decorView, EditText::class.java).first().setText(text)
        screen.findViewById<View>(R.id.btn_register).performClick()
    }

    @Test
    fun aMemberReviewsTheirBooking() {
        val (screen, booking) = openForBooking()
        rateAndRegister(screen, "A fine day out with the guide")

        until { server.state.reviews.any { it.bookingId == booking.id } }
        val written = server.state.reviews.first { it.bookingId == booking.id }
        assertEquals("A fine day out with the guide", written.message)
        assertEquals(5, written.rate)
        assertEquals(server.state.rateItems.map { it.idx }.toSet(), written.detailRates.keys)
        // the completion message, not the progress dialog shown while the review is sent
        until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message) != null }
        val message = ShadowDialog.getLatestDialog()!!.findViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(message, message == app.getString(R.string.msg_review_complete))
    }

    @Test
    fun photosPickedInTheGalleryAreUploadedWithTheReview() {
        val (screen, booking) = openForBooking()
        // the add-photo cell (the photo list's last) opens the older picker over the gallery's photos
        val cells = screen.findViewById<RecyclerView>(R.id.rv_upload_images)
        cells.getChildAt(cells.childCount - 1).performClick()
        val asked = shadowOf(screen).nextStartedActivityForResult
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val opening = Robolectric.buildActivity(ImagePickerActivity::class.java, asked.intent).create()
        val picker = opening.get()
        ReviewSteps.gallery(picker, 1, 2)
        opening.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = views(picker.window.decorView, RecyclerView::class.java).first()
        assertEquals(2, grid.adapter!!.itemCount)
        repeat(2) { i ->
            // laid out as a frame would (the host draws none)
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 1920)
            grid.getChildAt(i).findViewById<View>(R.id.check_image).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        picker.findViewById<View>(R.id.done_button).performClick()
        until { picker.isFinishing }
        val picked = shadowOf(picker).resultIntent
        assertEquals(2, picked.getStringArrayListExtra("imageList")!!.size)

        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, picked)
        val uploads = cells.adapter as ReviewImageUploadListAdapter
        until { uploads.items.size == 2 && uploads.isCompletedUploading() }
        rateAndRegister(screen, "The guide took our photos")
        until { server.state.reviews.any { it.bookingId == booking.id } }
        val written = server.state.reviews.first { it.bookingId == booking.id }
        assertEquals(server.state.log.toString(), 2, written.images.size)
        assertTrue(written.images.all { path -> server.state.reviewPhotos.any { it.path == path } })
    }

    @Test
    fun editingTheMembersReviewChangesIt() {
        val review = server.state.reviews.first()
        val screen = Screens.follow(OrderSteps.launched(app) { WriteReviewActivity.startEditReviewForResult(app, it, review.id, "goods") })
        Screens.waitFor(screen, 15_000) { texts -> texts.any { review.message in it } }
        rateAndRegister(screen, "Better than I said")
        until { review.message == "Better than I said" }
        assertEquals(server.state.log.toString(), "Better than I said", review.message)
    }
}
