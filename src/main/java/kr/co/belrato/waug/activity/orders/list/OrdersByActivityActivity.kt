/*
 * Hosts the order list screen for activity bookings and turns each of its callbacks into
 * navigation: login, order detail, voucher viewing, inquiries, review writing and the review list.
 * The screen content is set in onCreate, and every lambda uses this activity as the Context for
 * the target's start helper. Callbacks that take a launcher simply pass it on to the target. The
 * companion object lets other code open this list from any Context.
 */
package kr.co.belrato.waug.activity.orders.list

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.booking.util.ShareHelper.addCalendarEvent

import kr.co.belrato.waug.activity.raldeNix.RaldeNixActivity
import kr.co.belrato.waug.activity.orders.detail.OrderDetailByActivityActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.destination.DestinationActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity
import kr.co.belrato.waug.reviews.lanlaVo.LanlaVoActivity
import kr.co.belrato.waug.reviews.write.WriteReviewActivity

import activity.orders.list.OrderHistoryContent as OrdersByActivityScreen

import waug.bases.extensions.setWaugContent as setScreenContent

class OrdersByActivityActivity : OrdersBaseActivity() {

    /**
     * Only screen content is set up here; savedInstanceState is handed to the base class and not
     * read otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenContent {
            // Auth and order detail are given a launcher by the screen, so the screen handles
            // their results (write review too). The other callbacks get no launcher.
            OrdersByActivityScreen(
                onBackClick = ::finish,
                goLoginActivity = { launcher ->
                    AuthMainActivity.startForResult(this@OrdersByActivityActivity, launcher, 0)
                },
                share = { calendarData ->
                    addCalendarEvent(
                        this@OrdersByActivityActivity,
                        calendarData.title,
                        calendarData.allDay,
                        calendarData.startDateTime,
                        calendarData.endDateTime,
                        calendarData.location,
                        calendarData.description
                    )
                },
                moveToDetail = { launcher, uuid ->
                    OrderDetailByActivityActivity.launchIntent(this@OrdersByActivityActivity, uuid, launcher)
                },
                moveToPdfViewerActivity = { voucherInfo ->
                    // Mobile vouchers open in-app; others are shown as a PDF
                    if (voucherInfo.isRaldeNix) {
                        // Receives the order number, the order goods id and the activity id in
                        // that order; the voucher list is not used on this path.
                        RaldeNixActivity.start(
                            this@OrdersByActivityActivity,
                            voucherInfo.orderNumber,
                            voucherInfo.orderGoodsId,
                            voucherInfo.activityId
                        )
                    } else {
                        // Needs only the activity name and the voucher list; the order identifiers
                        // are not passed on this path.
                        PDFViewerActivity.start(
                            this@OrdersByActivityActivity,
                            voucherInfo.activityName,
                            voucherInfo.vouchers
                        )
                    }
                },
                moveToQnaActivity = {
                    DestinationActivity.start(this@OrdersByActivityActivity)
                },
                moveToWriteReviewActivity = { launcher, orderGoodsId, orderNumber ->
                    WriteReviewActivity.launchForRange(this@OrdersByActivityActivity, launcher, orderNumber, orderGoodsId, "goods")
                },
                moveToReviewList = { _, _ -> LanlaVoActivity.start(this@OrdersByActivityActivity, 1) },
            )
        }
    }

    companion object {

        /**
         * Returns the intent without starting it, for callers that launch it themselves.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, OrdersByActivityActivity::class.java)
                .apply {
                    // Assigning replaces any existing flags, so NEW_TASK is the only flag set; it
                    // lets the intent start from a non-activity Context such as an application or
                    // service.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        }

        /**
         * Builds the same intent as createIntent and starts it at once on the given context.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, OrdersByActivityActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            context.startActivity(intent)
        }
    }
}
