/*
 * Displays one voucher's details, built from a VoucherDetailModel that newInstance stores as JSON
 * in the arguments and whenViewCreated reads back. whenViewCreated fills every section in turn:
 * the code image, the wallet button, the customer fields, the how-to-use HTML, the reservation
 * details and the support contact. Tapping the code image opens a full-screen activity with the
 * same code extras. The wallet button chooses between an install dialog and an add-pass dialog,
 * depending on whether the wallet app is installed. The host activity can call the two scroll
 * methods, and scroll events are passed back to a RaldeNixActivity host.
 */
package kr.co.belrato.waug.main.voucher

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import com.google.gson.Gson
import config.AppConfigManager
import databinding.FragmentVoucherItemBinding
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kr.co.belrato.waug.R
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.model.renew.voucher.details.VoucherDetailModel
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util
import kr.co.belrato.waug.util.getModel

class RaldeNixItemFragment : BaseFragment(R.layout.fragment_voucher_item) {
    private lateinit var viewBinding: FragmentVoucherItemBinding
    /**
     * Set in whenViewCreated. showWalletDialog reads it, and it can only run after that because
     * its click listener is attached there.
     */
    private lateinit var voucherDetailModel: VoucherDetailModel

    companion object {
        /**
         * Used both to check whether the wallet app can be launched and to build the store link in
         * showInstallWalletDialog.
         */
        private const val WALLET_PACKAGE_NAME = "io.walletpasses.android"
        /**
         * The model is serialized with Gson under the key "VoucherDetailModel". whenViewCreated
         * reads the same key, so the two strings must stay identical.
         */
        fun newInstance(voucherDetailModel: VoucherDetailModel) = RaldeNixItemFragment().apply {
            arguments = bundleOf(
                "VoucherDetailModel" to Gson().toJson(voucherDetailModel)
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = FragmentVoucherItemBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    fun scrollToHowToUse() {
        // 100dp is converted to pixels so the section stops that far below the top edge. At 3x
        // density, margin is 300px.
        val margin = Util.dpToPixel(requireActivity(), 100F).toInt()

        // Posting defers the read of howToUseSection.top until after layout, when it holds its
        // measured position. For example, with top at 1500px and a 300px margin, the view animates
        // to scrollY 1200.
        viewBinding.scrollView.post {
            ObjectAnimator.ofInt(viewBinding.scrollView, "scrollY", viewBinding.howToUseSection.top - margin).apply {
                duration = 200
                start()
            }
        }
    }

    /**
     * No post is needed here because the target is the fixed value 0, not a measured position.
     */
    fun scrollTop() {
        ObjectAnimator.ofInt(viewBinding.scrollView, "scrollY", 0).apply {
            duration = 400
            start()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun whenViewCreated() {
        super.whenViewCreated()

        // Reads the JSON written by newInstance back into a model. Every later section depends on
        // it.
        voucherDetailModel = arguments.getModel("VoucherDetailModel", VoucherDetailModel::class.java)

        val code = voucherDetailModel.codeInfo.code
        val codeData = voucherDetailModel.codeInfo.codeData
        val codeType = voucherDetailModel.codeInfo.codeType

        voucherDetailModel.sellerLogo?.let { sellerLogo ->
            ImageLoader.loadImage(requireActivity(), sellerLogo, viewBinding.imgSellerLogo)
        }

        // codeData is a data URI; only the Base64 part after the comma is decoded
        val bytes = Base64.decode(codeData.substring(codeData.indexOf(",") + 1), Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        viewBinding.tvCode.text = code

        // Only the exact string "QRCODE" selects the QR view. Any other codeType, including an
        // empty one, shows the barcode view. Both branches use the same decoded bitmap.
        if (codeType == "QRCODE") {
            viewBinding.imgQrcode.run {
                visibility = View.VISIBLE
                setImageBitmap(bitmap)
                setOnClickListener { view ->
                    startActivity(
                        Intent(view.context, QrcodeActivity::class.java).apply {
                            putExtra("code", code)
                            // The full codeData, including its prefix, is passed on.
                            // QrcodeActivity strips everything up to the comma itself.
                            putExtra("codeData", codeData)
                        }
                    )
                }
            }
            viewBinding.imgBarcode.run {
                visibility = View.GONE
                // The hidden view's bitmap is cleared, so only one of the two views holds the
                // image.
                setImageBitmap(null)
            }
        } else {
            viewBinding.imgQrcode.run {
                visibility = View.GONE
                setImageBitmap(null)
            }
            viewBinding.imgBarcode.run {
                visibility = View.VISIBLE
                setImageBitmap(bitmap)
                setOnClickListener { view ->
                    startActivity(
                        Intent(view.context, BarcodeActivity::class.java).apply {
                            putExtra("code", code)
                            putExtra("codeData", codeData)
                        }
                    )
                }
            }
        }

        // A null or empty walletUrl hides the wallet button entirely, so no dialog can be reached.
        if (voucherDetailModel.walletUrl.isNullOrEmpty()) {
            viewBinding.imgWallet.visibility = View.GONE
        } else {
            viewBinding.imgWallet.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    // A null launch intent means the package is not installed or has no launchable
                    // activity, and the install dialog is offered instead.
                    if (requireActivity().packageManager.getLaunchIntentForPackage(WALLET_PACKAGE_NAME) == null) {
                        showInstallWalletDialog()
                    } else {
                        showWalletDialog()
                    }
                }
            }
        }

        viewBinding.tvGoodTitle.text = voucherDetailModel.customerInfo.goodTitle

        val name = voucherDetailModel.customerInfo.name
        val mobile = voucherDetailModel.customerInfo.mobile
        val passport = voucherDetailModel.customerInfo.passport
        val visitDate = voucherDetailModel.customerInfo.visitDate

        viewBinding.tvOptionValue.text = voucherDetailModel.customerInfo.getOptionValueString()
        viewBinding.tvNameLabel.text = name.label
        viewBinding.tvMobileLabel.text = mobile.label
        viewBinding.tvPassportLabel.text = passport.label
        viewBinding.tvVisitDateLabel.text = visitDate.label

        viewBinding.tvName.text = name.value
        viewBinding.tvMobile.text = mobile.value
        viewBinding.tvVisitDate.text = visitDate.value
        // An empty passport value hides both the value and its label, even though the label text
        // was already set above.
        if (passport.value.isEmpty()) {
            viewBinding.tvPassport.visibility = View.GONE
            viewBinding.tvPassportLabel.visibility = View.GONE
        } else {
            viewBinding.tvPassport.text = passport.value
        }

        // The agency row is shown only when agencyCode is non-empty. Its visibility is set
        // explicitly in both branches.
        if (voucherDetailModel.customerInfo.agencyCode.isEmpty()) {
            viewBinding.layoutAgencyCode.visibility = View.GONE
        } else {
            viewBinding.layoutAgencyCode.visibility = View.VISIBLE
            viewBinding.tvAgencyCode.text = voucherDetailModel.customerInfo.agencyCode
        }

        viewBinding.tvHowToUseLabel.text = voucherDetailModel.howToUse.label
        // span tags are stripped from the how-to-use HTML before it is shown
        viewBinding.webViewHowToUse.loadData(
            voucherDetailModel.howToUse.value.replace("<*/?(span)[\\s\\S]+?(?<=>)".toRegex(), ""),
            11.3F
        )

        // The memo header and the memo text are shown or hidden together, based on whether the
        // memo is empty.
        if (voucherDetailModel.reservationDetails.reservationDetailsMemo.isEmpty()) {
            viewBinding.reservationMemoHeader.visibility = View.GONE
            viewBinding.tvReservationMemo.visibility = View.GONE
        } else {
            viewBinding.reservationMemoHeader.visibility = View.VISIBLE
            viewBinding.tvReservationMemo.run {
                visibility = View.VISIBLE
                text = voucherDetailModel.reservationDetails.reservationDetailsMemo
            }
        }

        viewBinding.tvReservationDetailsLabel.text = voucherDetailModel.reservationDetails.label

        if (voucherDetailModel.reservationDetails.orderInfoString.isNotEmpty()) {
            // orderInfoString is parsed as HTML in legacy mode, so its tags are rendered as
            // formatting rather than shown as text.
            viewBinding.tvOrderInfo.text = HtmlCompat.fromHtml(voucherDetailModel.reservationDetails.orderInfoString, HtmlCompat.FROM_HTML_MODE_LEGACY)
            viewBinding.layoutOrderInfo.visibility = View.VISIBLE
        } else {
            viewBinding.layoutOrderInfo.visibility = View.GONE
        }

        // The support hours string is inserted into a formatted string resource.
        viewBinding.tvSupportCenterTime.text = getString(R.string.voucher_customer_support_center_time, AppConfigManager.getInstance().getCustomerSupportTime())

        // The Korean and English support numbers are shown on separate lines.
        viewBinding.tvSupportNumber.text = "${AppConfigManager.getInstance().getCustomerSupportNumber().ko}\n${AppConfigManager.getInstance().getCustomerSupportNumber().en}"

        // Scroll changes are forwarded only when the host is RaldeNixActivity.
        viewBinding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val activity = requireActivity()
            if (activity is RaldeNixActivity) {
                activity.handleOnScrollChanged(scrollY, oldScrollY)
            }
        })
    }

    private fun showWalletDialog() {
        DialogUtil.getInstance().showAddWalletDialog(requireActivity()) {
            // walletUrl is checked again for null and empty when the dialog's confirm callback
            // runs.
            voucherDetailModel.walletUrl?.let {
                if (it.isNotEmpty()) {
                    try {
                        val importUri = "walletpasses://import/" + URLEncoder.encode(voucherDetailModel.walletUrl, "UTF-8")
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(importUri))
                        )
                    } catch (e: UnsupportedEncodingException) {
                        // An encoding failure is only printed, and no activity is started.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun showInstallWalletDialog() {
        // The confirm callback opens the store page for the wallet package through a market: URI.
        DialogUtil.getInstance().showInstallWalletDialog(requireActivity()) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$WALLET_PACKAGE_NAME"))
            )
        }
    }
}
