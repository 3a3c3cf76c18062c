package kr.co.belrato.waug.activity.orders.list

import android.content.Context
import android.content.Intent
import android.os.Bundle

import calendar.addCalendarEvent

import kr.co.belrato.waug.activity.raldeNix.RaldeNixActivity
import kr.co.belrato.waug.activity.orders.detail.OrderDetailByActivityActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.destination.DestinationActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity

import orders.OrdersByActivityScreen

import ui.setScreenContent

/**
 * Order list screen. It hosts the composed content and turns each screen callback into another
 * activity or a calendar insert.
 */
class OrdersByActivityActivity : OrdersBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setScreenContent(this) {
            // Auth and order detail are given a launcher by the screen, so the screen handles
            // their results. The other callbacks get no launcher.
            OrdersByActivityScreen(
                onNavigateBack = ::finish,
                onOpenAuth = { launcher ->
                    AuthMainActivity.showAuthMainActivity(this@OrdersByActivityActivity, launcher, 0)
                },
                onOpenCalendar = { calendarData ->
                    addCalendarEvent(
                        this@OrdersByActivityActivity,
                        calendarData.title,
                        calendarData.description,
                        calendarData.location,
                        calendarData.beginTime,
                        calendarData.endTime,
                        calendarData.timeZone
                    )
                },
                onOpenOrderDetail = { launcher, uuid ->
                    OrderDetailByActivityActivity.createOrderDetailByActivityActivity(this@OrdersByActivityActivity, uuid, launcher)
                },
                onOpenVoucher = { voucherInfo ->
                    // Mobile vouchers open in-app; others are shown as a PDF
                    if (voucherInfo.isRaldeNix) {
                        RaldeNixActivity.showRaldeNixActivity(
                            this@OrdersByActivityActivity,
                            voucherInfo.orderNumber,
                            voucherInfo.productTitle,
                            voucherInfo.voucherCode
                        )
                    } else {
                        PDFViewerActivity.showPdfViewerActivity(
                            this@OrdersByActivityActivity,
                            voucherInfo.pdfUrl,
                            voucherInfo.fileName
                        )
                    }
                },
                onStartDestinationActivity = {
                    DestinationActivity.createActivity(this@OrdersByActivityActivity)
                },
            )
        }
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, OrdersByActivityActivity::class.java)
                .apply {
                    // This assignment replaces any other flags. NEW_TASK lets callers start this
                    // screen from a non-Activity context, such as the application context, which
                    // Android otherwise rejects.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
        }

        /**
         * Builds the same intent as createIntent. Keep the two in step when flags or extras
         * change.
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
