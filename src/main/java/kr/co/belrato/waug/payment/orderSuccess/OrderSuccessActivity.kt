/*
 * Shows the order-completion screen and, when it closes, sends the user back into the main
 * activity. It is entered either from code through start, with the order number as an extra, or
 * from an ACTION_VIEW link whose query carries status and order_num; an invalid entry shows an
 * error toast and finishes. The screen's callbacks open detail, refund and ticket screens, and the
 * two return buttons set destination before finishing. Because finish is overridden, every finish
 * call, including the error paths, starts the main activity on the tab chosen by destination.
 */
package kr.co.belrato.waug.payment.orderSuccess

import android.content.Context
import android.content.Intent
import android.os.Bundle
import waug.bases.extensions.setWaugContent
import app.intent.IntentExtras
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.main.MainActivity
import kr.co.belrato.waug.ota.railEurope.ptp.services.WeldaLorPTPServicesActivity
import kr.co.belrato.waug.ota.railEurope.ptp.ticketInfo.WeldaLorPTPTicketInfoActivity
import kr.co.belrato.waug.payment.accommodationRefundPolicy.AccommodationRefundPolicyActivity
import kr.co.belrato.waug.payment.activityRefundInfo.ActivityRefundInfoActivity
import kr.co.belrato.waug.payment.mimeRio.MimeRioActivity
import app.navigation3.TabItem
import app.ordersuccess.OrderSuccessScreen
import app.res2.StringResources
import app.booking.util.ShareHelper
import util.showToastRes
import app.base.AppBaseActivity as WaugALoadActivity

class OrderSuccessActivity : WaugALoadActivity() {

    companion object {
        fun start(context: Context, orderNumber: String) {
            val intent = Intent(context, OrderSuccessActivity::class.java)
            intent.putExtra("orderNumber", orderNumber)
            // FLAG_ACTIVITY_NEW_TASK allows the given context to be a non-activity one, such as an
            // application context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    // Screen of the main activity to open once this one finishes.
    enum class ReturnTarget {
        MAIN, MY_PAGE
    }

    /**
     * Read only in finish; it stays MAIN unless the my-page callback changes it, so error exits
     * also return to the main screen.
     */
    private var destination: ReturnTarget = ReturnTarget.MAIN

    /**
     * super.finish runs first, then the main activity is started, so this screen closes while the
     * next one opens.
     */
    override fun finish() {
        super.finish()
        when (destination) {
            ReturnTarget.MAIN -> MainActivity.navigator.start(this)
            ReturnTarget.MY_PAGE -> MainActivity.navigator.start(this, TabItem.MyPageTab)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var orderNumber = ""
        // A link entry passes only with status equal to "done" and a non-empty order_num; for
        // example, status=done with order_num=A1 passes, while a missing status fails the check
        // below.
        if (intent.action == Intent.ACTION_VIEW) {
            val data = intent.data
            if (data == null) {
                showToastRes(this, StringResources.errorMessage)
                finish()
                return
            }
            val status = data.getQueryParameter("status")
            // A missing order_num keeps the empty default, which the empty check further down
            // rejects.
            orderNumber = data.getQueryParameter("order_num") ?: orderNumber
            if ("done" != status) {
                showToastRes(this, StringResources.errorMessage)
                finish()
                return
            }
        } else {
            // Code entry reads the extra with an empty fallback, so both entry paths meet the same
            // empty check.
            orderNumber = IntentExtras.getStringExtraOrDefault(intent, "orderNumber", "")
        }
        if (orderNumber.isEmpty()) {
            showToastRes(this, StringResources.errorMessage)
            finish()
            return
        }

        setWaugContent {
            // The two return callbacks write destination before calling finish, because finish
            // reads it to pick the tab; the other callbacks open further screens and leave this
            // one open beneath them.
            OrderSuccessScreen(
                packageName = packageName,
                appVersion = ShareHelper.getVersionName(this@OrderSuccessActivity),
                orderNumber = orderNumber,
                handleError = {
                    showToastRes(this@OrderSuccessActivity, StringResources.errorMessage)
                    finish()
                },
                handleAddCalendar = { calendarData ->
                    ShareHelper.addToCalendar(
                        this@OrderSuccessActivity,
                        calendarData.title,
                        calendarData.allDay,
                        calendarData.startDateTime,
                        calendarData.endDateTime,
                        calendarData.location,
                        calendarData.description
                    )
                },
                onClickMain = { destination = ReturnTarget.MAIN; finish() },
                onClickMyPage = { destination = ReturnTarget.MY_PAGE; finish() },
                onClickActivity = { activityId ->
                    ActivityDetailActivity.launcher.start(this, activityId)
                },
                onClickActivityRefund = { refundInfo ->
                    ActivityRefundInfoActivity.start(this@OrderSuccessActivity, refundInfo)
                },
                onClickActivityMimeRio = { index ->
                    MimeRioActivity.start(this@OrderSuccessActivity, orderNumber, index)
                },
                onClickAccommodationRefundPolicies = {
                    AccommodationRefundPolicyActivity.start(this@OrderSuccessActivity, it)
                },
                onClickOTAMimeRio = { index, type ->
                    MimeRioActivity.startWithType(
                        this@OrderSuccessActivity,
                        orderNumber,
                        index,
                        type
                    )
                },
                onClickWeldaLorPTPTicketInfo = { bookingNumber, ticketId, legCode ->
                    WeldaLorPTPTicketInfoActivity.start(
                        this@OrderSuccessActivity,
                        bookingNumber,
                        ticketId,
                        legCode
                    )
                },
                onClickWeldaLorPTPService = { vehicleName, services ->
                    WeldaLorPTPServicesActivity.start(this@OrderSuccessActivity, vehicleName, services)
                },
                showInAppReview = { inAppReviewUtil -> inAppReviewUtil.requestReview(this@OrderSuccessActivity) {} }
            )
        }
    }
}
