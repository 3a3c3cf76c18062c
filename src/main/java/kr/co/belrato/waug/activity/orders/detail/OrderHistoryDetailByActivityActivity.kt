/*
 * Shows one order's detail screen, built from the serialized OrderDetailByActivityParameter stored
 * under the "parameter" extra. onCreate reads that parameter lazily, closes the screen when it is
 * missing, and otherwise hands it to OrderHistoryDetailContent. Every user action in that content
 * is passed back through a callback that opens another activity, shows a toast, shares text or
 * routes a link. The companion builds the launching intent in three ways that fill the parameter
 * differently. Only onFinish sets a result, RESULT_OK with a "require_update" extra, which a
 * caller using startForResult can read.
 */
package kr.co.belrato.waug.activity.orders.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import waug.bases.extensions.setWaugContent
import channel.ChannelBootstrap
import app.booking.util.ShareHelper
import app.booking.util.showToast as showToastRes
import app.booking.util.toast
import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.activity.howtouse.HowToUseActivity
import kr.co.belrato.waug.activity.raldeNix.RaldeNixActivity
import kr.co.belrato.waug.activity.orders.statement.OrderStatementActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.address.AddressActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity
import app.navigation.UrlRouter
import orders.detail.OrderHistoryDetailByActivityScreen as OrderHistoryDetailContent
import app.order3.OrderDetailByActivityParameter
import app.res2.StringResources

class OrderHistoryDetailByActivityActivity : OrderHistoryDetailBaseActivity() {

    /**
     * Evaluated on first access in onCreate; it is null when the extra is absent or holds another
     * type.
     */
    private val parameter by lazy {
        // The typed getSerializableExtra overload exists from API 33 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "parameter",
                OrderDetailByActivityParameter::class.java
            )
        } else {
            // The safe cast turns a wrong type into null rather than a ClassCastException, so both
            // branches report failure the same way.
            intent.getSerializableExtra("parameter") as? OrderDetailByActivityParameter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A local copy is needed because a delegated property cannot be smart-cast to non-null
        // after the check below.
        val parameter = parameter
        // Finishing before setWaugContent means no UI is built and no result is set, so a caller
        // waiting for a result gets the default RESULT_CANCELED.
        if (parameter == null) {
            finish()
            return
        }

        setWaugContent {
            // Each lambda maps one screen event to a platform action; failToInit shows a generic
            // error toast and closes, while onRequestSignIn starts sign-in with request code 0.
            OrderHistoryDetailContent(
                parameter = parameter,
                onRequestSignIn = {
                    AuthMainActivity.startForResult(this, it, 0)
                },
                showToast = {
                    toast(it)
                },
                onFinish = {
                    val intent = Intent().apply {
                        // The flag value comes from the content and tells the caller whether its
                        // order list needs refreshing.
                        putExtra("require_update", it)
                    }

                    setResult(Activity.RESULT_OK, intent)
                    finish()
                },
                showRaldeNix = {
                    RaldeNixActivity.start(
                        this,
                        it.orderNumber,
                        it.orderId,
                        it.activityId,
                    )
                },
                showPDFVoucher = {
                    PDFViewerActivity.start(this, it.activityName, it.voucherFiles)
                },
                failToInit = {
                    showToastRes(StringResources.errorMessage)
                    finish()
                },
                onClickCopy = { message ->
                    ShareHelper.shareText(this, message)
                },
                onClickShowActivity = { activityStartParameter ->
                    ActivityDetailActivity.start(this, activityStartParameter)
                },
                onClickFullMap = {
                    AddressActivity.start(
                        this,
                        it.location?.latitude,
                        it.location?.longitude,
                        it.address
                    )
                },
                onShowImage = { imgUrl ->
                    ZoomableImageActivity.start(this, imgUrl)
                },
                onClickPhoneInquiry = {
                    ShareHelper.openHelp(this)
                },
                onClickChatConsultation = {
                    ChannelBootstrap.showMessenger(this)
                },
                onClickHowToUse = { orderGoodsIdx ->
                    HowToUseActivity.start(
                        context = this,
                        activityId = orderGoodsIdx,
                    )
                },
                onClickFreeVoucher = { pdfUrl ->
                    PDFViewerActivity.start(
                        context = this,
                        pagePdfTitle = "",
                        urlList = listOf(pdfUrl),
                    )
                },
                onClickTransactionDetail = { orderNumber ->
                    OrderStatementActivity.start(this, orderNumber)
                },
                handleLink = { location ->
                    UrlRouter.routeUrl(this, location)
                },
            )
        }
    }

    companion object {

        /**
         * Builds the intent without starting it, keyed by ticket index only (orderGoodsId is
         * null).
         */
        fun createIntent(
            context: Context,
            ticketIdx: Long,
            open_voucher: Boolean
        ): Intent {
            return Intent(context, OrderHistoryDetailByActivityActivity::class.java).apply {
                putExtra(
                    "parameter", OrderDetailByActivityParameter(
                        ticketIdx = ticketIdx,
                        orderGoodsId = null,
                        isOpenVoucher = open_voucher,
                    )
                )
                // Assigning flags replaces any earlier flags; FLAG_ACTIVITY_NEW_TASK lets a
                // non-Activity context such as the application context start the intent.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /**
         * Either identifier may be null, for example start(ctx, 42L, null, false) sends ticketIdx
         * 42 and orderGoodsId null. The content must then resolve the order from whichever one is
         * present.
         */
        fun start(
            context: Context,
            ticketIdx: Long?,
            orderNumber: Long?,
            open_voucher: Boolean
        ) {
            val intent = Intent(context, OrderHistoryDetailByActivityActivity::class.java).apply {
                // The orderNumber argument is stored as orderGoodsId.
                putExtra(
                    "parameter", OrderDetailByActivityParameter(
                        ticketIdx = ticketIdx,
                        orderGoodsId = orderNumber,
                        isOpenVoucher = open_voucher,
                    )
                )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        /**
         * Used when the caller wants the onFinish result. It passes only the order number and
         * never opens the voucher.
         */
        fun startForResult(
            context: Context,
            orderNumber: Long,
            launcher: ActivityResultLauncher<Intent>,
        ) {
            val intent =
                Intent(context, OrderHistoryDetailByActivityActivity::class.java).apply {
                    // No NEW_TASK flag is set here, since the activity result should return to the
                    // launcher's owner.
                    putExtra(
                        "parameter", OrderDetailByActivityParameter(
                            ticketIdx = null,
                            orderGoodsId = orderNumber,
                            isOpenVoucher = false,
                        )
                    )
                }
            launcher.launch(intent)
        }
    }
}
