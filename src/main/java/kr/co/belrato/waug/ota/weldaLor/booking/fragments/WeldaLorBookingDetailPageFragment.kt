/*
 * Shows the detail page of a single pass booking, picked by an index passed in the fragment
 * arguments. The fragment reads the booking from a view model shared with the host activity and
 * fills each section from it: reservation number, pass details, how-to-use, travelers, refund
 * guide, member info and payment breakdown. Static headers and the support block are set up once
 * in initView, and bindData then re-fills every section on each non-null emission. Refund clicks
 * and navigation go back through the shared view model, and voucher downloads use a download
 * manager that is paused and resumed with the fragment.
 */
package kr.co.belrato.waug.ota.weldaLor.booking.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import databinding.RailEuropeBookingDetailBinding
import chat.ChatConsultationHelper
import payment.PaymentMethodHelper
import kr.co.belrato.core.common.utils.ActivityUtil
import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.core.data.entity.weldaLor.PassTravelerBookingDetailEntity
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.PaymentDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.StringResources as SR
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.components.module.bindPaymentData
import kr.co.belrato.waug.components.module.initView
import kr.co.belrato.waug.components.module.setView
import kr.co.belrato.waug.components.table.bindData
import kr.co.belrato.waug.components.table.initView
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import kr.co.belrato.waug.managers.DownloadManager2
import kr.co.belrato.waug.model.weldaLor.pass.serialize.PrilaVoInfoArg
import kr.co.belrato.waug.ota.weldaLor.booking.viewModels.WeldaLorBookingDetailViewModel
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.order.TravelerListAdapter
import kr.co.belrato.waug.ota.weldaLor.pass.view.bindDataInBookingDetail
import kr.co.belrato.waug.temp.toActivationPeriodText
import kr.co.belrato.waug.temp.travelClassToText
import kr.co.belrato.waug.temp.travelerTypeToText
import kr.co.belrato.waug.temp.useDateTypeText
import formatter.PriceFormatter

/**
 * One page per booking; the page index picks which booking the shared view model returns.
 */
class WeldaLorBookingDetailPageFragment : BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so binding throws if it is read
     * outside that window.
     */
    private var _binding: RailEuropeBookingDetailBinding? = null
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so every page and the refund screen share one instance and its
     * events.
     */
    private val activityViewModel: WeldaLorBookingDetailViewModel by activityViewModels()

    /**
     * Holds the latest emitted booking so refund click handlers read it when clicked; before the
     * first emission those clicks do nothing.
     */
    private var bookingInfo: WeldaLorBookingDTO? = null

    // Permissions requested by the download manager are asked from the host activity
    private val downloadManager by lazy {
        // Built lazily, in practice on the first onResume; any permissions it needs are requested
        // through the activity with request code 0.
        DownloadManager2(requireContext()) { permissions ->
            ActivityCompat.requestPermissions(requireActivity(), permissions, 0)
        }
    }

    /**
     * Falls back to -1 when the key is absent, and requireArguments throws if the fragment has no
     * arguments bundle at all.
     */
    private val pageIndex: Int by lazy { requireArguments().getInt(ARGS_INDEX, -1) }

    companion object {
        const val ARGS_INDEX = "args_index"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RailEuropeBookingDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the view hierarchy is not held after the view is destroyed while
        // the fragment lives on.
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Keeps downloads in step with the fragment lifecycle; resume is called again in onResume.
        downloadManager.pause()
    }

    override fun onResume() {
        super.onResume()
        downloadManager.resume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Headers and the support block are built first so later data binding only fills values
        // into ready components.
        initView()
        bindData()
    }

    private fun initView() {
        binding.layoutReservationDetails.layoutHeader.setView(getString(SR.reserve_info))
        binding.layoutReservationDetails.layoutInfo.initView()
        binding.layoutPersonInfo.layoutHeader.setView(getString(SR.term_reservation_info))
        binding.layoutPersonInfo.layoutInfo.initView()
        binding.layoutPaymentInfo.initView()

        bindCS()
    }

    private fun bindCS() {
        // Hours come from remote config when the view is created, formatted as a bullet, label,
        // colon and value.
        val businessTime =
            "• " + getString(SR.term_business_hours) + " : " + FBRemoteConfig.getInstance().businessHours
        val chatTime =
            "• " + getString(SR.term_chat_business_hours) + " : " + FBRemoteConfig.getInstance().chatBusinessHours
        binding.layoutSyvoTo.setView(
            getString(SR.goods_faq),
            businessTime,
            chatTime,
            onPhoneInquiry = { ActivityUtil.openChannel(requireContext()) },
            onChatConsultation = { ChatConsultationHelper.startChat(requireActivity()) })
    }

    private fun bindData() {
        // Observes with the view lifecycle, so the observer is dropped with the view; null
        // emissions leave the page unchanged.
        activityViewModel.getCurrentBookingDetail(pageIndex)
            .observe(viewLifecycleOwner) { responseEntity ->
            responseEntity ?: return@observe

            // Stored before binding so click callbacks set up below see this booking.
            bookingInfo = responseEntity

            bindReservationNumber(responseEntity.id.toString())
            bindReservationDetails(responseEntity.bookingDetailInfo)
            bindHowToUse(responseEntity.bookingDetailInfo)
            bindTravelerList(responseEntity)
            bindRefund(responseEntity.bookingDetailInfo?.refundAbleType)
            bindReservationInfo(responseEntity)
            bindPaymentInfo(responseEntity.bookingDetailInfo, responseEntity.payment)
        }

        // The view model raises this after a refund request, and the page navigates to the refund
        // detail screen.
        activityViewModel.moveToRefundDetailEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(IdRes.action_refund_detail)
        }
    }

    private fun bindHowToUse(detail: PassBookingDetailEntity?) {
        // With no detail info the how-to-use section keeps whatever it last showed.
        detail ?: return

        binding.layoutHowToUse.bindDataInBookingDetail(
            true,
            detail.isContinuous,
            detail.validityDuration,
            detail.ticketingOptionCode,
            detail.valueDocuments.isNullOrEmpty().not(),
            onClickRailPlanner = {
                ActivityUtil.openAppOrStore(requireActivity(), "org.eurail.railplanner")
            },
            onClickActiveTicket = {
                ActivityUtil.openUrl(requireContext(), "https://www.activateyourpass.com/")
            },
            onClickVoucherDownload = {
                downloadManager.download(detail.valueDocuments ?: listOf())
            }
        )
    }

    private fun bindPaymentInfo(
        entity: PassBookingDetailEntity?,
        dto: PaymentDTO
    ) {
        entity ?: return

        // Groups travelers by type in order of first appearance; for example, two adults at 100
        // and one child at 50 give Adult x 2 → 200 and Child x 1 → 50, and the booking fee row is
        // always appended last.
        val priceInfo = entity.travelers
            .groupBy(PassTravelerBookingDetailEntity::type)
            .map { (key, value) ->
                travelerTypeToText(requireContext(), key) + " x " + value.size to
                PriceFormatter.format(value.sumOf(PassTravelerBookingDetailEntity::price), dto.currency)
            } + listOf(
                getString(SR.term_booking_fee) to
                PriceFormatter.format(dto.bookingFee, dto.currency)
        )

        // The total is price plus booking fee, so price 200 and fee 10 show 210; coupon 5 and
        // points 3 show a discount of -8, and the paid amount comes straight from the DTO rather
        // than being computed here.
        binding.layoutPaymentInfo.bindPaymentData(
            PaymentMethodHelper.getPaymentMethodText(dto, requireContext()),
            PriceFormatter.format(dto.price + dto.bookingFee, dto.currency),
            priceInfo,
            "-" + PriceFormatter.format(dto.couponPrice + dto.pointPrice, dto.currency),
            listOf(
                getString(SR.term_coupon_discount) to "-" + PriceFormatter.format(dto.couponPrice, dto.currency),
                getString(SR.term_point_discount) to "-" + PriceFormatter.format(dto.pointPrice, dto.currency)
            ),
            PriceFormatter.format(dto.paidPrice, dto.currency)
        )
    }

    private fun bindRefund(refundAbleType: String?) {
        // A null refund type shows as empty text; the click sends the whole cached booking, with
        // no traveler id.
        binding.layoutRefund.setView(getString(SR.term_cancel_or_refund_guide), refundAbleType.orEmpty()) {
            bookingInfo?.let { activityViewModel.requestRefundQuotationOrDetails(it) }
        }
    }

    private fun bindReservationDetails(entity: PassBookingDetailEntity?) {
        // The section is hidden when detail is missing and shown again otherwise, because the same
        // views are re-bound on each emission.
        if (entity == null) {
            binding.layoutReservationDetails.root.isGone = true
            return
        }
        binding.layoutReservationDetails.root.isGone = false

        val menuInfoList = mutableListOf<Pair<String, String>>()

        // Swiss family cards get a localized suffix after the label.
        val bookedPassName = if (entity.isSwissFamilyCard) {
            entity.label + " " + getString(SR.term_swiss_family_card)
        } else {
            entity.label
        }

        menuInfoList.add(getString(SR.term_pass_name) to bookedPassName)

        // Rows are bound in this order: pass name, use date, travel class, activation period.
        menuInfoList.add(getString(SR.term_use_date) to entity.useDateTypeText(requireContext()))
        menuInfoList.add(getString(SR.term_travel_class) to entity.travelClassToText(requireContext()))
        val activationPeriodText = toActivationPeriodText(
            entity.activationPeriod,
            getString(SR.format_full_year_month_date_days)
        )
        menuInfoList.add(getString(SR.term_activation_period) to activationPeriodText)

        binding.layoutReservationDetails.layoutInfo.bindData(menuInfoList)

        // The click handler captures this entity's label and conditions and opens the pass info
        // screen with them.
        binding.btnPrilaVoInfo.clicksDelay().subscribe {
            val arg = PrilaVoInfoArg(
                entity.label,
                entity.conditions
            )
            val actionPrilaVoInfo = PrilaVoInfoDirections.actionPrilaVoInfo(arg)
            findNavController().navigate(actionPrilaVoInfo)
        }
    }

    private fun bindReservationInfo(dto: WeldaLorBookingDTO) {
        // Member name, phone number and email are shown as given, even when they are blank.
        val memberInfoList = listOf(
            getString(SR.term_member_name) to dto.memberName,
            getString(SR.term_phone_number) to dto.phoneNum,
            getString(SR.term_email) to dto.email
        )
        binding.layoutPersonInfo.layoutInfo.bindData(memberInfoList)
    }

    private fun bindReservationNumber(reservationNumber: String) {
        binding.layoutReservationNumber.setView(reservationNumber, true)
    }

    private fun bindTravelerList(
        entity: WeldaLorBookingDTO
    ) {
        val status = entity.status

        val travelers = entity.bookingDetailInfo?.travelers
        // The list is hidden when there are no travelers, either null or empty.
        if (travelers.isNullOrEmpty()) {
            binding.layoutTravelerList.root.isGone = true
            return
        }

        binding.layoutTravelerList.run {
            root.isGone = false
            layoutHeader.setView(getString(SR.term_traveler_list))
            layoutHeader.root.setBackgroundColor(ContextCompat.getColor(root.context, ColorRes2.header_background))
            // A new adapter is built on each emission with the booking status; a traveler click
            // asks for a refund for that one traveler, using the cached booking.
            rvTravelers.adapter = TravelerListAdapter(status, travelers.toArrayList()) { travelerId ->
                bookingInfo?.let { activityViewModel.requestRefundQuotationOrDetails(it, travelerId) }
            }
        }
    }
}
