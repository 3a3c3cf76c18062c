/*
 * Shows one voucher from the list held in the activity-scoped VoucherViewModel, picked by the
 * index passed in the fragment arguments. Once the view exists, initView looks that voucher up a
 * single time and hands each part to a bind method that fills one section of the
 * MobileVoucherBinding layout: the scannable code, customer rows and wallet button, agency code,
 * usage text, reservation tables and support contacts. Sections whose data is empty are hidden. If
 * the list is not loaded yet, or the index is out of range, nothing is bound and the layout keeps
 * its inflated defaults.
 */
package kr.co.belrato.waug.main.voucher.fragments.raldeNix

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import chat.ChatConsultationHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.CustomerInfoItemBinding
import databinding.MobileVoucherBinding
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.common.utils.ImageUrlUtils
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.model.php.RaldeNixInfoDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.components.table.adapters.TableTextContentsListAdapter
import kr.co.belrato.waug.components.table.initView
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.main.voucher.NorvoZaActivity
import kr.co.belrato.waug.util.DialogUtil
import kr.co.belrato.waug.viewModels.VoucherViewModel
import kr.co.belrato.waug.bases.BaseFragment

@AndroidEntryPoint(BaseFragment::class)
class RaldeNixFragment : Hilt_RaldeNixFragment() {
    companion object {
        private const val KEY_VOUCHER_INDEX = "voucher_index"

        /**
         * Private, so newInstance is the only place the index is written into the arguments
         * bundle.
         */
        private fun createArgs(voucherIndex: Int) = bundleOf(KEY_VOUCHER_INDEX to voucherIndex)

        fun newInstance(voucherIndex: Int) = RaldeNixFragment().apply {
            arguments = createArgs(voucherIndex)
        }
    }

    private val activityViewModel: VoucherViewModel by activityViewModels()

    /**
     * Read lazily on first use. It falls back to 0 when the key is absent, and requireArguments
     * throws if the fragment was created without any arguments bundle.
     */
    private val voucherIndex: Int by lazy {
        requireArguments().getInt(KEY_VOUCHER_INDEX, 0)
    }

    /**
     * Assigned in onCreateView, so every bind method below must run only after the view has been
     * inflated.
     */
    private lateinit var binding: MobileVoucherBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MobileVoucherBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView reads the LiveData's current value instead of observing it, so a list that
        // arrives or changes later does not rebind this screen.
        initView()
    }

    private fun initView() {
        // getOrNull yields null for an index outside the list, which skips every bind call.
        activityViewModel.voucherListLiveData.value?.getOrNull(voucherIndex)?.let { voucher ->
            bindQRCode(voucher.codeInfo)
            bindCustomerInfo(voucher.customerInfo, voucher.walletUrl)
            bindAgencyCode(voucher.customerInfo.agencyCode)
            bindHowToUse(voucher.howToUse)
            bindReservationInfo(voucher.reservationDetails)
            bindCSInfo()
        }
    }

    private fun bindQRCode(codeInfo: RaldeNixInfoDTO.Voucher.CodeInfo) = with(binding) {
        imageCode.apply {
            // "C128" codes are shown as a barcode, everything else as a QR code
            val barcodeType = if (codeInfo.codeType == "C128") "barcode" else "qrcode"
            // The cast assumes imageCode sits directly inside a ConstraintLayout; any other parent
            // makes it throw. A barcode gets a wide 268x120 dp box with 12 dp padding, and a QR
            // code gets a square 120x120 dp box with 10 dp padding.
            val layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                if (barcodeType == "barcode") {
                    width = getDpToPixel(268f)
                    height = getDpToPixel(120f)

                    val padding = getDpToPixel(12f)
                    setPadding(padding, padding, padding, padding)
                } else {
                    width = getDpToPixel(120f)
                    height = getDpToPixel(120f)

                    val padding = getDpToPixel(10f)
                    setPadding(padding, padding, padding, padding)
                }
            }

            // The params object is changed in place and then assigned back so the view picks up
            // the new size.
            this.layoutParams = layoutParams
            visibility = View.VISIBLE
            // The bitmap is built from codeData, while codeInfo.code is the human-readable text
            // set on textCode below.
            setImageBitmap(ImageUrlUtils.createCodeBitmap(codeInfo.codeData))

            clicksDelay().subscribe {
                // The barcodeType string chosen above is passed along with both code values, so
                // the opened screen gets the same format and data.
                NorvoZaActivity.start(requireActivity(), barcodeType, codeInfo.code, codeInfo.codeData)
            }

            // textCode is resolved through with(binding), even though this line sits inside
            // imageCode.apply.
            textCode.text = codeInfo.code
        }
    }

    private fun bindCustomerInfo(customerInfo: RaldeNixInfoDTO.Voucher.CustomerInfo, walletUrl: String?) = with(binding) {
        textGoodTitle.text = customerInfo.goodTitle
        textOptionValue.text = customerInfo.getOptionValueString()
        containerCustomerInfo.initCustomerInfo(customerInfo.getInfoList())
        btnWallet.apply {
            // Hidden for both a null and an empty walletUrl.
            visibility = if (walletUrl.isNullOrEmpty()) View.GONE else View.VISIBLE

            clicksDelay().subscribe {
                // Offer to add the pass if the wallet app is installed, otherwise offer to install it
                runCatching {
                    // API 33 and later use the PackageInfoFlags overload, and older versions use
                    // the int-flags overload. Both throw when the package is not installed, and
                    // runCatching routes that into onFailure.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requireActivity().packageManager.getPackageInfo("io.walletpasses.android", PackageManager.PackageInfoFlags.of(0))
                    } else {
                        requireActivity().packageManager.getPackageInfo("io.walletpasses.android", 0)
                    }
                }.onSuccess {
                    showWalletDialog(walletUrl)
                }.onFailure {
                    // Any exception from the lookup leads to the install dialog, not only a
                    // missing package.
                    it.printStackTrace()
                    showInstallWalletDialog()
                }
            }
        }
    }

    private fun bindAgencyCode(agencyCode: String) = with(binding) {
        layoutAgencyCode.visibility = if (agencyCode.isEmpty()) View.GONE else View.VISIBLE
        textAgencyCode.text = agencyCode
    }

    private fun bindHowToUse(howToUse: RaldeNixInfoDTO.Voucher.LabelValue) = with(binding) {
        // Only an empty value hides this section; a non-empty label on its own does not keep it
        // visible.
        layoutHowToUse.visibility = if (howToUse.value.isEmpty()) View.GONE else View.VISIBLE
        textHowToUseLabel.text = howToUse.label
        textHowToUse.loadData(howToUse.value, useDefaultStyle = true)
    }

    private fun bindReservationInfo(reservationDetails: RaldeNixInfoDTO.Voucher.ReservationDetails) {
        // Every orderInfo entry becomes a row, even one with an empty value. For example, "Branch"
        // to "" gives Info("Branch", []), a row with a title and no contents, and unlike the
        // emergency rows it is not dropped.
        val branchInfo = reservationDetails.orderInfo.map {
            TableTextContentsListAdapter.Info(
                title = it.key,
                contents = listOf(it.value).filter { it.isNotEmpty() }
            )
        }

        binding.layoutGoodsInfo.initView(
            title = getString(StringResources.term_reservation_detail_info),
            items = branchInfo
        )

        // Rows whose value is empty are removed, so if only the phone is filled in, the table
        // shows a single row.
        val emergencyInfo = listOf(
            TableTextContentsListAdapter.Info(
                title = reservationDetails.emergencyAddress.label,
                contents = listOf(reservationDetails.emergencyAddress.value).filter { it.isNotEmpty() }
            ),
            TableTextContentsListAdapter.Info(
                title = reservationDetails.emergencyEmail.label,
                contents = listOf(reservationDetails.emergencyEmail.value).filter { it.isNotEmpty() }
            ),
            TableTextContentsListAdapter.Info(
                title = reservationDetails.emergencyPhone.label,
                contents = listOf(reservationDetails.emergencyPhone.value).filter { it.isNotEmpty() }
            )
        ).filter { it.contents.isNotEmpty() }

        binding.layoutEmergencyContact.initView(
            title = reservationDetails.emergencyContactLabel,
            items = emergencyInfo
        )

        if (reservationDetails.reservationDetailsMemo.isEmpty()) {
            binding.textMemoTitle.visibility = View.GONE
            binding.textMemo.visibility = View.GONE
        } else {
            binding.textMemoTitle.visibility = View.VISIBLE
            binding.textMemo.visibility = View.VISIBLE
            binding.textMemo.text = reservationDetails.reservationDetailsMemo
        }

        // The whole section hides only when all three parts are empty. branchInfo counts as
        // non-empty even if all its rows have empty contents. This method never sets the section
        // back to VISIBLE.
        if (branchInfo.isEmpty() && emergencyInfo.isEmpty() && reservationDetails.reservationDetailsMemo.isEmpty()) {
            binding.layoutReservationInfo.visibility = View.GONE
        }
    }

    private fun ViewGroup.initCustomerInfo(infoList: List<Pair<String, String>>) {
        // Clearing first means calling this again replaces the rows instead of adding duplicates.
        removeAllViews()

        infoList.forEachIndexed { index, info ->
            CustomerInfoItemBinding.inflate(LayoutInflater.from(context), this, false).apply {
                textTitle.text = info.first
                textContent.text = info.second

                (root.layoutParams as LinearLayoutCompat.LayoutParams).apply {
                    // This adds a 20 dp gap between rows but none after the last one. With three
                    // items, only the first two get a bottom margin.
                    if (index != infoList.lastIndex) {
                        bottomMargin = getDpToPixel(20f)
                    }
                    // The changed params are assigned back to root before addView.
                    root.layoutParams = this
                }

                addView(root)
            }
        }
    }

    private fun bindCSInfo() {
        // The contents come from the remote config values as they are at bind time.
        binding.layoutSyvoTo.initView(
            title = getString(StringResources.goods_faq),
            items = listOf(
                TableTextContentsListAdapter.Info(
                    title = getString(StringResources.term_phone_inquiry),
                    contents = listOf(FBRemoteConfig.instance.businessHours)
                ),
                TableTextContentsListAdapter.Info(
                    title = getString(StringResources.term_individual_chat_consultation),
                    contents = listOf(FBRemoteConfig.instance.chatBusinessHours)
                ),
                TableTextContentsListAdapter.Info(
                    title = getString(StringResources.address),
                    contents = listOf(FBRemoteConfig.instance.waugCompanyAddress)
                )
            )
        )
        binding.btnPhoneInquiry.clicksDelay().subscribe {
            ActivityUtil.callPhoneInquiry(requireContext())
        }
        binding.btnChatConsultation.clicksDelay().subscribe {
            ChatConsultationHelper.startChat(requireActivity())
        }
    }

    private fun showInstallWalletDialog() {
        DialogUtil.instance.showInstallWalletDialog(
            requireActivity()
        ) {
            // This opens the store listing for the same package name the wallet button checks for.
            ActivityUtil.openUrl(
                requireContext(),
                "market://details?id=io.walletpasses.android"
            )
        }
    }

    private fun showWalletDialog(walletUrl: String?) {
        DialogUtil.instance.showAddWalletDialog(requireActivity()) {
            // The URL is checked again inside the callback, and a null or empty value closes out
            // without opening anything.
            if (walletUrl.isNullOrEmpty()) return@showAddWalletDialog

            try {
                val encodedWalletUrl = URLEncoder.encode(walletUrl, "UTF-8")
                val url = "walletpasses://import/$encodedWalletUrl"
                ActivityUtil.openUrl(requireContext(), url)
            } catch (ex: UnsupportedEncodingException) {
                ex.printStackTrace()
            }
        }
    }
}
