/*
 * Shows one ticket's details, identified by an index taken from a deep-link URI or an intent
 * extra. onCreate resolves ticketIdx and isOpenVoucher, registers observers for the view model's
 * detail, cancel-success and failure results, and then calls checkSignIn; requestTicketInfo is
 * reached from that lambda or from onSuccessToSignIn. When the detail arrives, the observer fills
 * the cells, wires the click handlers, shows the map only for real coordinates, and picks the
 * bottom button's role from the ticket type and voucher kind. The progress dialog opened by
 * requestTicketInfo is closed by the detail observer, by the failure observer or by the not-found
 * callback.
 */
package kr.co.belrato.waug.ticket

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.result.ActivityResult
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseActivity
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.goods.GoodsDetailActivity
import kr.co.belrato.waug.goods.address.AddressActivity
import kr.co.belrato.waug.main.voucher.RaldeNixActivity
import kr.co.belrato.waug.model.renew.tickets.TicketDetailModel
import kr.co.belrato.waug.pdf.PagePdfActivity
import kr.co.belrato.waug.ticket.viewHolders.TicketViewHolders
import kr.co.belrato.waug.ticket.voucher.VoucherActivity
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.util.dpToPixel
import databinding.ActivityTicketBinding
import org.json.JSONException
import config.AppConstants
import viewmodel.TicketViewModel
import java.util.Locale

class TicketActivity : BaseActivity() {

    /**
     * Bound at the start of onCreate, before any observer or lifecycle callback reads it.
     * onDestroy uses it to reach the map view.
     */
    private lateinit var binding: ActivityTicketBinding
    private val viewModel: TicketViewModel by viewModels()

    /**
     * Zero means no ticket, and onCreate finishes in that case, so every request and
     * VoucherActivity launch gets a nonzero index.
     */
    private var ticketIdx: Long = 0
    /**
     * When true, the matching voucher screen opens by itself as soon as the detail loads, in
     * addition to the button.
     */
    private var isOpenVoucher = false

    /**
     * Decodes the marker drawable and scales it, without filtering, to 16 by 22 dp converted to
     * pixels. The marker therefore keeps a fixed on-screen size whatever the drawable's
     * resolution. It is rebuilt each time the map block runs.
     */
    private fun mapIcons(): BitmapDescriptor {
        val bm = BitmapFactory.decodeResource(resources, R.drawable.ic_marker_map_sel)
        val smallMarker = Bitmap.createScaledBitmap(bm,
            16F.dpToPixel(this), 22F.dpToPixel(this), false)
        return BitmapDescriptorFactory.fromBitmap(smallMarker)
    }

    private fun requestTicketInfo() {
        // Content stays hidden until the detail observer makes it visible again after filling it.
        binding.layoutContent.visibility = GONE
        AlertUtil.showProgress(this@TicketActivity)
        // The lambda runs only on the not-found path: it closes progress, shows the 404 message
        // and closes the screen. A successful load arrives through the ticketDetail observer
        // instead.
        viewModel.requestTicketDetail(ticketIdx) {
            AlertUtil.hideProgress()
            AlertUtil.toast(this@TicketActivity, R.string.http_response_404)
            finish()
        }
    }

    /**
     * The outcome comes back through cancelSuccess or failedResponse, not through a return value.
     */
    private fun requestToCancelTicket(gIdx: Long, orderNum: String, orderGoodIdx: Long) {
        viewModel.requestCancelTicket(gIdx, orderNum, orderGoodIdx)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTicketBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setViewModel(viewModel)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        if (Intent.ACTION_VIEW == intent.action) {
            //ACTION_VIEW, Intent 객체에 EXTRA를 추가한 경우 모두 대응
            val data = intent.data
            if (data == null) {
                finish()
                return
            } else {
                // A link ending in /123?is_open_voucher=true gives ticketIdx 123 and isOpenVoucher
                // true. A non-numeric or missing last segment gives 0, which closes the screen
                // below.
                val orderIdStr = data.lastPathSegment
                ticketIdx = orderIdStr?.toLongOrNull() ?: 0
                isOpenVoucher = data.getBooleanQueryParameter(ARGUMENT_IS_OPEN_VOUCHER, false)
            }
        } else {
            ticketIdx = intent.getLongExtra(ARGUMENT_IDX, 0L)
            if (ticketIdx == 0L) ticketIdx = intent.getLongExtra(ARGUMENT_IDX, 0L)
            isOpenVoucher = intent.getBooleanExtra(ARGUMENT_IS_OPEN_VOUCHER, false)
        }
        // Checked after both branches, so a bad extra or a bad link is handled the same way.
        if (ticketIdx == 0L) {
            finish()
            return
        }

        // A null value skips the filling but still reveals the content and hides progress, because
        // those two calls sit outside the let.
        viewModel.ticketDetail().observe(this) {
            it?.let { textModel ->
                binding.cellOrderGoodIdx.setValue(textModel.orderGoodIdx.toString())
                binding.cellGoodTitle.setValue(textModel.goodTitle)
                // optionString holds HTML markup.
                binding.cellOption.setValue(HtmlCompat.fromHtml(textModel.optionString, HtmlCompat.FROM_HTML_MODE_LEGACY))
                binding.cellUseDate.setValue(textModel.useDate)

                // An empty memo or seller pin hides its cell rather than showing a blank value.
                if (textModel.memoChanged.isNotEmpty()) {
                    binding.cellMemo.setValue(textModel.memoChanged)
                    binding.cellMemo.visibility = VISIBLE
                } else {
                    binding.cellMemo.visibility = GONE
                }

                if (textModel.sellerPinString.isNotEmpty()) {
                    binding.cellSellerPin.setValue(textModel.sellerPinString)
                    binding.cellSellerPin.visibility = VISIBLE
                } else {
                    binding.cellSellerPin.visibility = GONE
                }

                binding.cellRefund.setValue(textModel.refund)

                binding.btnShowGood.clicksDelay()
                    .subscribe {
                        // A goodIdx of zero means there is no linked product, so the click does
                        // nothing and logs nothing.
                        if (textModel.goodIdx != 0L) {
                            GoodsDetailActivity.start(this, textModel.goodIdx)
                            FBSendEvent.getInstance()
                                .sendEvent("ticket_detail_good_click", bundleOf(
                                    "good_idx" to textModel.goodIdx
                                ))
                        }
                    }

                TicketViewHolders.instance
                    .setReservationInfoView(this@TicketActivity,
                        binding.layoutReservationInfo, textModel.info)

                TicketViewHolders.instance
                    .setBankDeposit(this@TicketActivity,
                        binding.layoutBankDeposit, textModel)

                // If either coordinate equals -9999.0, the whole map section is hidden and none of
                // its buttons are wired.
                if (textModel.latitude != -9999.0 && textModel.longitude != -9999.0) {
                    binding.layoutMap.visibility = VISIBLE
                    binding.btnCopyAddress
                        .clicksDelay()
                        .subscribe {
                            // Copies textModel.address as plain text labelled "Address", then
                            // confirms with a toast.
                            val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboardManager
                                .setPrimaryClip(ClipData
                                    .newPlainText("Address", textModel.address))
                            AlertUtil.toast(this, R.string.msg_copy_address)
                        }

                    // The block calls addMarker and moveCamera on the map it receives, placing the
                    // scaled marker and centring on it at zoom 13.
                    binding.mapView.init {
                        val markerOptions = MarkerOptions()
                        markerOptions.position(LatLng(textModel.latitude, textModel.longitude))
                        markerOptions.icon(mapIcons())
                        addMarker(markerOptions)
                        moveCamera(CameraUpdateFactory
                            .newLatLngZoom(
                                LatLng(textModel.latitude, textModel.longitude), 13f))
                    }

                    binding.btnGoogleMap.clicksDelay().subscribe {
                        AddressActivity.start(this, textModel.latitude, textModel.longitude, textModel.address)
                        FBSendEvent.getInstance().sendEvent("ticket_detail_map_click")
                    }

                } else {
                    binding.layoutMap.visibility = GONE
                }

                binding.txtPhone.clicksDelay()
                    .subscribe {
                        startActivity(Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:+820000000000")))
                    }

                binding.txtMail.clicksDelay()
                    .subscribe {
                        try {
                            // Builds a mailto URI from the string resource. Any exception, such as
                            // no app handling SENDTO, is caught and printed, so this click cannot
                            // crash the screen.
                            val uri = Uri.parse(String.format(Locale.getDefault(),
                                "mailto:%s", getString(R.string.waug_mail)))
                            startActivity(Intent(Intent.ACTION_SENDTO, uri))
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                binding.txtKakao.clicksDelay()
                    .subscribe {
                        Util.moveYellowID(this)
                    }

                binding.txtContact.text = AppConstants.instance().getContactText()

                // wait 상태: 취소 요청 가능
                if (textModel.ticketType == "wait") {
                    // Only the confirm button sends the cancel request, with goodIdx, orderNum and
                    // orderGoodIdx. The negative button just dismisses the dialog.
                    binding.btnAction.text = getString(R.string.order_request_cancel)
                    binding.btnAction.clicksDelay().subscribe {
                        AlertDialog.Builder(this)
                            .setMessage(R.string.alert_ticket_cancel)
                            .setPositiveButton(R.string.waug_confirm) { _, _ ->
                                requestToCancelTicket(textModel.goodIdx, textModel.orderNum,
                                    textModel.orderGoodIdx)
                            }
                            .setNegativeButton(R.string.waug_cancel, null)
                            .create()
                            .show()
                    }
                } else {
                    // Tickets not in wait use either the app's own voucher, keyed by ticketIdx, or
                    // the external orderVoucher list. If that list is empty, the button is removed
                    // entirely.
                    if (textModel.isWaugVoucher) {
                        binding.btnAction.text = getString(R.string.view_voucher)
                        binding.btnAction.clicksDelay().subscribe {
                            showWaugVoucher(this)
                        }
                        if (isOpenVoucher) showWaugVoucher(this)
                    } else {
                        if (textModel.orderVoucher.isEmpty()) {
                            binding.btnAction.visibility = GONE
                        } else {
                            binding.btnAction.text = getString(R.string.view_voucher)
                            binding.btnAction.clicksDelay().subscribe {
                                showVoucher(textModel, this)
                            }
                            if (isOpenVoucher) showVoucher(textModel, this)
                        }
                    }
                }
            }
            // Runs whether or not the value was null, ending the loading state that
            // requestTicketInfo started.
            binding.layoutContent.visibility = VISIBLE
            AlertUtil.hideProgress()
        }

        // After a successful cancel the screen closes, so the detail that was loaded before the
        // cancel is not left on display.
        viewModel.cancelSuccess().observe(this) {
            AlertUtil.toast(this@TicketActivity, R.string.toast_ticket_cancel_success)
            finish()
        }

        viewModel.failedResponse().observe(this) {
            it?.let { failedModel ->
                if (failedModel.statusCode == 400)
                    AlertUtil.toast(this, failedModel.message)
            }
            AlertUtil.hideProgress()
        }

        // Both this lambda and a non-cancelled result in onSuccessToSignIn lead to
        // requestTicketInfo.
        checkSignIn({
            requestTicketInfo()
        })
    }

    private fun showVoucher(textModel: TicketDetailModel, activity: Activity) {
        // isRaldeNix is matched against the two type constants. Any other value opens nothing but
        // still sends the analytics event below.
        when(textModel.isRaldeNix) {
            TYPE_PDF_VOUCHER -> {
                // PDF 바우처
                try {
                    // Collects each orderVoucher entry's fileUrl in list order, as the pages
                    // passed to PagePdfActivity.
                    val pdfList= ArrayList<String>()
                    for(item in textModel.orderVoucher) pdfList.add(item.fileUrl)
                    PagePdfActivity.start(activity, textModel.goodTitle, pdfList)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            TYPE_MOBILE_VOUCHER -> {
                // 모바일 바우처
                RaldeNixActivity.start(activity,
                    textModel.orderNum, textModel.goodIdx, textModel.orderGoodIdx)
            }
        }
        FBSendEvent.getInstance()
            .sendEvent("ticket_detail_show_voucher_click")
    }

    private fun showWaugVoucher(activity: Activity) {
        VoucherActivity.startActivity(activity, ticketIdx)
        FBSendEvent.getInstance()
            .sendEvent("ticket_detail_show_voucher_click")
    }

    override fun onDestroy() {
        // The map view is destroyed before super.onDestroy, while the binding and view are still
        // available.
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onPause() {
        // Paired with the enter event in onResume, so each visible period is logged, including
        // returns from the voucher, map or product screens.
        FBSendEvent.getInstance().sendEvent("ticket_detail_exit")
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        FBSendEvent.getInstance().sendEvent("ticket_detail_enter")
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // Any result other than RESULT_CANCELED reloads the ticket. A cancelled sign-in closes the
        // screen.
        if (result.resultCode != RESULT_CANCELED) {
            requestTicketInfo()
        } else {
            finish()
        }
    }

    companion object {
        /**
         * Values of isRaldeNix that showVoucher matches against.
         */
        private const val TYPE_PDF_VOUCHER = 0
        private const val TYPE_MOBILE_VOUCHER = 1

        /**
         * ARGUMENT_IS_OPEN_VOUCHER serves as both the extra key and the deep-link query parameter
         * name.
         */
        const val ARGUMENT_IDX = "ticketIdx"
        const val ARGUMENT_IS_OPEN_VOUCHER = "is_open_voucher"

        fun start(activity: Activity, idx: Long) {
            val intent = Intent(activity, TicketActivity::class.java)
            intent.putExtra(ARGUMENT_IDX, idx)
            // With CLEAR_TOP, if a TicketActivity is already in the task, the activities above it
            // are cleared, so the new ticket does not stack on top of old ones.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
