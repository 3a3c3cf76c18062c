/*
 * Shows an order's detail screen for an activity booking. Each of the three companion entry points
 * packs an order item id, an activity id and a readonly flag into a serializable parameter under
 * the "parameter" extra. onCreate reads that extra back and closes at once if it is missing.
 * Otherwise it hosts the Compose screen and gives it callbacks. These callbacks open other
 * screens, show toasts or dialogs, or hand a result back to the caller and close.
 */
package kr.co.belrato.waug.activity.orders.detail

import app.booking.util.ShareHelper
import kr.co.belrato.waug.util.DialogUtil
import app.booking.util.toast

import app.order3.OrderDetailByActivityParameter as OrderDetailParameter

import channel.ChannelBootstrap
import orders.detail.OrderHistoryDetailByActivityScreen as OrderDetailScreen
import app.booking.util.ShareHelper as Browser
import app.res2.StringResources as Strings
import waug.bases.extensions.setWaugContent as setThemedContent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.remember

import kr.co.belrato.waug.activity.detail.ActivityDetailActivity
import kr.co.belrato.waug.activity.howtouse.HowToUseActivity
import kr.co.belrato.waug.activity.raldeNix.RaldeNixActivity
import kr.co.belrato.waug.activity.orders.statement.OrderStatementActivity
import kr.co.belrato.waug.auth.main.AuthMainActivity
import kr.co.belrato.waug.main.address.AddressActivity
import kr.co.belrato.waug.main.zoomableImage.ZoomableImageActivity
import kr.co.belrato.waug.pdfViewer.PDFViewerActivity

class OrderDetailByActivityActivity : OrderDetailBaseActivity() {

    companion object {
        /**
         * Builds the intent without starting it. The activity id is null here.
         * FLAG_ACTIVITY_NEW_TASK lets a caller start it from a context that is not an Activity.
         */
        fun createIntent(context: Context, orderItemId: Long, readonly: Boolean): Intent {
            return Intent(context, OrderDetailByActivityActivity::class.java).apply {
                putExtra("parameter", OrderDetailParameter(orderItemId, null, readonly))
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
        }

        /**
         * Either id may be null, and both are passed to the screen as given.
         */
        fun start(context: Context, orderItemId: Long?, activityId: Long?, readonly: Boolean) {
            val intent = Intent(context, OrderDetailByActivityActivity::class.java)
            intent.putExtra("parameter", OrderDetailParameter(orderItemId, activityId, readonly))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        }

        /**
         * Sends only an activity id, with readonly set to false and no new-task flag. It is
         * started through the caller's launcher, so that caller receives the result set in
         * onFinish.
         */
        fun launchIntent(
            context: Context,
            activityId: Long,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(context, OrderDetailByActivityActivity::class.java)
            intent.putExtra("parameter", OrderDetailParameter(null, activityId, false))

            launcher.launch(intent)
        }
    }

    /**
     * Evaluated once, on first use. It is null when the extra is absent. Below API 33 it is also
     * null when the stored object is not this parameter type, because of the safe cast.
     */
    private val parameter: OrderDetailParameter? by lazy {
        // The typed getter is only available from API 33 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("parameter", OrderDetailParameter::class.java)
        } else {
            intent.getSerializableExtra("parameter") as? OrderDetailParameter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Copied into a local so it can be smart-cast to non-null and captured by the composable
        // lambda. A lazy-delegated property cannot be smart-cast.
        val nonnullParameter = parameter

        if (nonnullParameter == null) {
            finish()

            return
        }

        // Each callback is wrapped in remember(this), so the screen keeps the same lambda
        // instances across recompositions of this activity.
        setThemedContent {
            OrderDetailScreen(
                parameter = nonnullParameter,
                showToast = remember(this) { { message -> toast(message) } },
                onRequestSignIn = remember(this) { { launcher -> AuthMainActivity.startForResult(this, launcher, 0) } },
                onFinish = remember(this) { { requireUpdate ->
                    val data = Intent()
                    // The caller reads the screen's requireUpdate value back from the result
                    // intent under the "require_update" key.
                    data.putExtra("require_update", requireUpdate)

                    // The result must be set before finish so it reaches the launcher that started
                    // this screen.
                    setResult(Activity.RESULT_OK, data)

                    finish()
                } },
                showRaldeNix = remember(this) { { raldeNix ->
                    RaldeNixActivity.start(this, raldeNix.orderNumber, raldeNix.orderId, raldeNix.activityId)
                } },
                showPDFVoucher = remember(this) { { pdfVoucher ->
                    PDFViewerActivity.start(this, pdfVoucher.activityName, pdfVoucher.voucherFiles)
                } },
                failToInit = remember(this) { {
                    // Used when the screen cannot load its data. It shows a generic error and then
                    // closes, with no result set.
                    toast(Strings.errorMessage)
                    finish()
                } },
                onClickCopy = remember(this) { { text -> DialogUtil.getInstance().showMessageDialog(this, text) } },
                onClickShowActivity = remember(this) { { id -> ActivityDetailActivity.start(this, id) } },
                onClickFullMap = remember(this) { { address ->
                    AddressActivity.start(this, address.location?.latitude, address.location?.longitude, address.address)
                } },
                onShowImage = remember(this) { { url -> ZoomableImageActivity.start(this, url) } },
                onClickPhoneInquiry = remember(this) { { ShareHelper.openHelp(this) } },
                onClickChatConsultation = remember(this) { { ChannelBootstrap.showMessenger(this) } },
                onClickHowToUse = remember(this) { { id -> HowToUseActivity.start(this, id) } },
                onClickFreeVoucher = remember(this) { { voucherUrl ->
                    PDFViewerActivity.start(this, "", listOf(voucherUrl))
                } },
                onClickTransactionDetail = remember(this) { { orderNumber -> OrderStatementActivity.start(this, orderNumber) } },
                handleLink = remember(this) { { url -> Browser.openUrl(this, url) } }
            )
        }
    }

}
