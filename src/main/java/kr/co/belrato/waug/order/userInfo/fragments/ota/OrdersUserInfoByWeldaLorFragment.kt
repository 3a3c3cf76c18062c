/*
 * Shows a pass booking's reservation and traveler forms, fills them from the order result held by
 * the activity-scoped view model, and when the payment button is clicked publishes the entered
 * data as a BookingTravelerParameter. onViewCreated first subscribes the button, then observes
 * formValid, then observes resultLiveData and calls prepareSource. Forms are bound only when
 * formValid emits something other than false and the result, the booking at index, its detail and
 * a matching traveler parameter all exist. Every form edit calls checkValidation, which only
 * recolors the button, so createBody checks validity again before publishing.
 */
package kr.co.belrato.waug.order.userInfo.fragments.ota

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentOrdersUserInfoByWeldaLorBinding
import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.core.data.entity.weldaLor.PassTravelerBookingDetailEntity
import kr.co.belrato.core.data.model.response.members.MemberDTO
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.get.ota.TravelerParameter
import kr.co.belrato.core.data.model.response.orders.v2.userInfo.put.ota.BookingTravelerParameter
import kr.co.belrato.waug.R
import kr.co.belrato.waug.dialogs.bottomSheet.BottomSheetSelectFragment
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.toArrayList
import kr.co.belrato.waug.order.userInfo.viewModels.OrdersUserInfoByWeldaLorViewModel
import kr.co.belrato.waug.order.userInfo.views.ota.managers.bind
import kr.co.belrato.waug.order.userInfo.views.ota.managers.getFormValue
import kr.co.belrato.waug.order.userInfo.views.ota.managers.getParam
import kr.co.belrato.waug.order.userInfo.views.ota.managers.initView
import kr.co.belrato.waug.order.userInfo.views.ota.managers.isValid
import kr.co.belrato.waug.order.userInfo.views.ota.managers.setCountryCode
import kr.co.belrato.waug.order.userInfo.views.ota.managers.setData
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.search.bindSelectedInfo
import kr.co.belrato.waug.ota.weldaLor.pass.fragments.popups.WeldaLorPassSwissFamilyCardFragment
import kr.co.belrato.waug.temp.toActivationPeriodText
import kr.co.belrato.waug.viewModels.OrdersUserInfoViewModel

/**
 * Passing the base class to the annotation makes the generated Hilt_ parent extend
 * OrdersUserInfoBaseFragment, so this class extends the generated type instead.
 */
@AndroidEntryPoint(OrdersUserInfoBaseFragment::class)
class OrdersUserInfoByWeldaLorFragment : Hilt_OrdersUserInfoByWeldaLorFragment() {

    /**
     * Holds the binding only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentOrdersUserInfoByWeldaLorBinding? = null

    /**
     * Throws if used while no view exists, so callers run only inside the view lifecycle.
     */
    internal val binding get() = _binding!!

    /**
     * Scoped to the host activity, so the order result and the published booking body are shared
     * beyond this fragment.
     */
    private val activityViewModel: OrdersUserInfoViewModel by activityViewModels()

    internal val viewModel: OrdersUserInfoByWeldaLorViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding =
            FragmentOrdersUserInfoByWeldaLorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Releases the view tree so the fragment keeps no destroyed views.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click subscription and the formValid observer are set up before fetchData starts
        // loading the source data.
        initView()
        bindData()

        fetchData()
    }

    private fun bindData() {
        // Runs on each formValid emission and rebinds every section from the current activity
        // result.
        viewModel.formValid.observe(viewLifecycleOwner) { valid ->
            // Only an explicit false skips binding; null still binds.
            if (valid == false) return@observe

            // Any missing piece returns early, so layoutContent stays at its earlier visibility
            // and nothing is bound.
            val data = activityViewModel.resultLiveData.value ?: return@observe
            val booking = data.orderDetailData.getWeldaLor()?.get(index) ?: return@observe
            val bookingDetail = booking.bookingDetailInfo ?: return@observe
            // Takes the first traveler parameter whose bookingId equals this booking's id.
            val param = data.ordersUserInfo.travelerParameters.find {
                it.bookingId == booking.id
            } ?: return@observe

            bindBookingInfo(bookingDetail)
            bindReservationInfo(data.member)
            bindTravelerInfo(bookingDetail.travelers, param)

            // Content is revealed only after all three sections are bound.
            binding.layoutContent.visibility = View.VISIBLE
            // Paints the payment button at once so it matches the freshly bound forms.
            checkValidation()
        }
    }

    private fun bindBookingInfo(booking: PassBookingDetailEntity) = with(binding) {
        layoutPassProduct.bindSelectedInfo(
            booking,
            booking.activationPeriod.toActivationPeriodText(getString(R.string.format_full_year_month_date_days)),
            booking.isSwissFamilyCard,
            {
                WeldaLorPassSwissFamilyCardFragment.show(parentFragmentManager, true)
            },
        )
    }

    private fun bindReservationInfo(data: MemberDTO) {
        // Null when no entry's phonecode equals the member's authenticated country code; that null
        // is handed to the form as is.
        val countryCode = viewModel.countryCodes.find {
            it.phonecode == data.authenticatedCountryCode
        }

        binding.layoutReservationInfo.bind(
            name = data.name,
            countryCode = countryCode,
            phone = data.authenticatedNationalNumber,
            email = data.email,
            onCountryCodeClick = { code ->
                val list = viewModel.countryCodes
                val index = list.indexOfFirst { code?.phonecode == it.phonecode }
                val title = requireContext().getString(R.string.term_country_code)
                BottomSheetSelectFragment.show(parentFragmentManager, title, list.map {
                    it.displayText()
                }, index) { index ->
                    val data = viewModel.countryCodes[index]
                    binding.layoutReservationInfo.setCountryCode(data)
                }
            },
            onCheckValidation = {
                checkValidation()
            }
        )
    }

    private fun bindTravelerInfo(travelers: List<PassTravelerBookingDetailEntity>, parameter: TravelerParameter) {
        // Default phone code for traveler rows is the first loaded entry, or null if the list is
        // empty.
        val code = viewModel.countryCodes.firstOrNull()
        binding.layoutTravelerInfo.initView(
            travelers = travelers,
            travelerParameter = parameter,
            code = code,
            onClickTitle = { index, data ->
                val list = viewModel.titleOptions
                val selectedIndex = list.indexOfFirst { it == data?.value }
                val title = requireContext().getString(R.string.term_title_of_gender)
                val display = list.mapNotNull {
                    when (it) {
                        "MR" -> getString(R.string.term_title_mr)
                        "MS" -> getString(R.string.term_title_ms)
                        else -> null
                    }
                }
                BottomSheetSelectFragment.show(parentFragmentManager, title, display, selectedIndex) {
                    val selected = list[it]
                    val holder = binding.layoutTravelerInfo
                    holder.setData(index, "form_title_of_gender", value = selected)
                }
            },
            onClickCountryOfOrigin = { index, data ->
                val list = viewModel.residenceList
                val selectedIndex = list.indexOfFirst { data?.value == it.first }
                val title = requireContext().getString(R.string.term_country_of_origin)
                BottomSheetSelectFragment.show(parentFragmentManager, title, list.map { it.second }, selectedIndex) {
                    val selected = list[it]
                    val holder = binding.layoutTravelerInfo
                    // The whole selected pair is stored as the birth country.
                    holder.setData(index, "form_birth_country", birthCountry = selected)
                }
            },
            onClickResidence = { index, data ->
                val list = viewModel.residenceList
                val selectedIndex = list.indexOfFirst { data?.value == it.first }
                val title = requireContext().getString(R.string.term_country_of_residence)
                BottomSheetSelectFragment.show(parentFragmentManager, title, list.map { it.second }, selectedIndex) {
                    val selected = list[it]
                    val holder = binding.layoutTravelerInfo
                    // Same pair handling as birth country, written to the residence field.
                    holder.setData(index, "form_country", country = selected)
                }
            },
            onCountryChange = { index, data ->
                val list = viewModel.countryCodes
                val selectedIndex = list.indexOfFirst { data?.phonecode == it.phonecode }
                val title = requireContext().getString(R.string.term_country_code)
                BottomSheetSelectFragment.show(parentFragmentManager, title, list.map { it.displayText() }, selectedIndex) {
                    val selected = list[it]
                    val holder = binding.layoutTravelerInfo
                    holder.setData(index, "form_phone_number", code = selected)
                }
            },
            onLeaderCountryChange = { index, data ->
                val list = viewModel.countryCodes
                val selectedIndex = list.indexOfFirst { data?.phonecode == it.phonecode }
                val title = requireContext().getString(R.string.term_country_code)
                BottomSheetSelectFragment.show(parentFragmentManager, title, list.map { it.displayText() }, selectedIndex) {
                    val selected = list[it]
                    val holder = binding.layoutTravelerInfo
                    // Same phone code update as the traveler row above, with the extra true flag
                    // for the leader's number.
                    holder.setData(index, "form_phone_number", true, code = selected)
                }
            },
            onChange = {
                checkValidation()
            }
        )
    }

    /**
     * Recomputed after every edit; the button's tint shows validity, but clicks still reach
     * createBody.
     */
    internal fun checkValidation() {
        val reservationValid = binding.layoutReservationInfo.isValid()
        // Short-circuits, so the traveler form is checked only when the reservation form is
        // already valid, and travelerValid alone decides the result.
        val travelerValid = reservationValid && binding.layoutTravelerInfo.isValid()

        val color = if (reservationValid && travelerValid)
            ContextCompat.getColor(requireContext(), R.color.btn_payment_enabled)
        else
            ContextCompat.getColor(requireContext(), R.color.btn_payment_disabled)

        binding.btnPayment.backgroundTintList = ColorStateList.valueOf(color)
    }

    /**
     * Repeats the validation itself, so an invalid form is dropped silently with no body
     * published.
     */
    private fun createBody() {
        val data = activityViewModel.resultLiveData.value ?: return
        val booking = data.orderDetailData.getWeldaLor()?.get(index) ?: return
        val reservationValid = binding.layoutReservationInfo.isValid()
        val travelerValid = reservationValid && binding.layoutTravelerInfo.isValid()
        if (reservationValid && travelerValid) {
            val holder = binding.layoutReservationInfo

            val param = BookingTravelerParameter().apply {
                this.bookingId = booking.id
                // Values are read by form key from the reservation section.
                this.memberName = holder.getFormValue("form_name")
                this.phoneNum = holder.getFormValue("form_phone_number")
                this.email = holder.getFormValue("form_email")
                this.countryCode = holder.getFormValue("form_country_code_of_phone")
                // Traveler rows are converted against the booking's own travelers, or an empty
                // list when the booking has no detail.
                this.travelers = binding.layoutTravelerInfo.getParam(
                    booking.bookingDetailInfo?.travelers.orEmpty()
                ).toArrayList()
            }

            // Hands the body to the activity-scoped view model, where other observers of
            // bookingTravelerLiveData can pick it up.
            activityViewModel.bookingTravelerLiveData.value = param
        }
    }

    private fun fetchData() {
        activityViewModel.resultLiveData
            .observe(viewLifecycleOwner) {
                // Every emission sets titleValid to true, whatever the emitted value.
                viewModel.titleValid.value = true
            }

        // Runs after the observer is registered, so a result produced by this call is observed.
        viewModel.prepareSource()
    }

    private fun initView() {
        // Errors from the click stream are printed and createBody is not called for them.
        binding.btnPayment.clicksDelay().subscribe({
            createBody()
        }, { error ->
            error.printStackTrace()
        })
    }
}
