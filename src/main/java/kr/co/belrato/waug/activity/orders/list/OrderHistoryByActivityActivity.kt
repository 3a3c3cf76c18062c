/*
 * Hosts the Compose order-history content for tours and activities and turns each of its callbacks
 * into a screen change or a share action. The activity holds no state of its own:
 * OrderHistoryContent receives function references and calls them when the user acts. Callbacks
 * that take an ActivityResultLauncher start the next screen through that launcher, so the result
 * goes back to the content that created it. Vouchers open in one of two viewers depending on a
 * flag on the voucher data.
 */
package kr.co.belrato.waug.activity.orders.list

import activity.orders.list.OrderHistoryContent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.booking.util.ShareHelper
import app.booking.viewdata.VoucherInfoViewData
import booking.calendar.CalendarIntentViewData
import kr.co.belrato.waug.activity.raldeNix.RaldeNixActivity
import kr.co.belrato.waug.activity.orders.detail.OrderHistoryDetailByActivityActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.destination.DestinationActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity
import kr.co.belrato.waug.reviews.lanlaVo.LanlaVoActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity
import waug.bases.extensions.setWaugContent

/**
 * 예약 > 투어/액티비티 조회 화면
 */
class OrderHistoryByActivityActivity : OrderHistoryBaseActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets start() work with a non-Activity Context such as the
         * application context, where starting an activity without this flag throws.
         */
        fun createIntent(context: Context): Intent = Intent(
            context, OrderHistoryByActivityActivity::class.java
        ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWaugContent {
            // The content renders the list and decides when to call each callback, while the
            // activity only performs the navigation or sharing.
            OrderHistoryContent(
                onBackClick = this::finish,
                goLoginActivity = ::goLoginActivity,
                share = ::shareEvent,
                moveToDetail = ::moveToDetail,
                moveToPdfViewerActivity = ::moveToPdfViewerActivity,
                moveToWriteReviewActivity = ::moveToWriteReviewActivity,
                moveToReviewList = ::moveToReviewList,
                moveToQnaActivity = ::goQnaActivity
            )
        }
    }

    /**
     * The launcher belongs to the Compose content, so the login result is delivered back to it
     * rather than to this activity.
     */
    private fun goLoginActivity(launcher: ActivityResultLauncher<Intent>) {
        AuthMainActivity.startForResult(this, launcher, 0)
    }

    /**
     * Unpacks the view data field by field for ShareHelper, so a calendar event with its all-day
     * flag, start and end times, location and description can be shared.
     */
    private fun shareEvent(event: CalendarIntentViewData) {
        ShareHelper.shareCalendarEvent(
            this,
            event.title,
            event.allDay,
            event.startDateTime,
            event.endDateTime,
            event.location,
            event.description
        )
    }

    private fun goQnaActivity() {
        DestinationActivity.start(this)
    }

    /**
     * Opens the detail for the numeric order number through the content's launcher, so the detail
     * screen's result returns to the list.
     */
    private fun moveToDetail(launcher: ActivityResultLauncher<Intent>, orderNumber: Long) {
        OrderHistoryDetailByActivityActivity.startForResult(this, orderNumber, launcher)
    }

    private fun moveToPdfViewerActivity(voucher: VoucherInfoViewData) {
        // True opens RaldeNixActivity, identified by order number, order goods id and activity id.
        // False opens PDFViewerActivity with the activity name and the voucher list.
        if (voucher.isRaldeNix) {
            RaldeNixActivity.start(
                this,
                voucher.orderNumber,
                voucher.orderGoodsId,
                voucher.activityId
            )
        } else {
            PDFViewerActivity.start(this, voucher.activityName, voucher.vouchers)
        }
    }

    private fun moveToWriteReviewActivity(launcher: ActivityResultLauncher<Intent>, orderGoodsId: Long, orderNumber: Long) {
        // Passes the content's launcher with "goods" as the last argument, so the review screen's
        // result returns to the list.
        WriteReviewActivity.launchForRange(this, launcher, orderNumber, orderGoodsId, "goods")
    }

    private fun moveToReviewList(type: Long, ordersId: Long) {
        LanlaVoActivity.start(this, 1)
    }
}
