/*
 * Shows a pass ticket detail screen as a RecyclerView of offer items built from the
 * activity-scoped WeldaLorPassViewModel, and turns the item callbacks into navigation, coupon
 * download, sign-in and booking requests. Age and ticket-option taps change the view model's
 * passOfferInfo in place and assign it back, so the observer in bindData submits a fresh list.
 * Coupon and order taps go through checkSignIn, and requestCouponCode tells onSuccessToSignIn
 * which of the two flows to resume. When the view model publishes a booking number, the order user
 * info screen opens.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import adapters.PassOfferAdapter
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentRailEuropePassTicketDetailBinding
import decoration.SpacingItemDecoration
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.waug.CouponDownloadActivity
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.IdRes
import kr.co.belrato.waug.auth.SignInActivity
import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.model.weldaLor.pass.serialize.PrilaVoInfoArg
import kr.co.belrato.waug.order.userInfo.OrdersUserInfoActivity
import kr.co.belrato.waug.ota.weldaLor.pass.viewModels.WeldaLorPassViewModel

@AndroidEntryPoint(BaseFragment::class)
class WeldaLorPassTicketDetailFragment: Hilt_WeldaLorPassTicketDetailFragment() {
    /**
     * Scoped to the host activity, so any other fragment of that activity asking for this view
     * model gets the same instance and state.
     */
    private val activityViewModel by activityViewModels<WeldaLorPassViewModel>()
    private var _binding: FragmentRailEuropePassTicketDetailBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var adapter: PassOfferAdapter? = null

    /**
     * Registered as a property initializer, so registration happens during construction; only a
     * RESULT_OK result goes on to request the booking.
     */
    private val verifyPhoneNumberLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                activityViewModel.requestWeldaLorBooking()
            }
        }

    /**
     * Handed to OrdersUserInfoActivity.start; its result is not acted on here.
     */
    private val orderInputLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        }

    private fun bindData() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again with the next view.
        activityViewModel.passOfferInfo.observe(viewLifecycleOwner) {
            adapter?.submitList(it?.toPassOfferData())
        }

        activityViewModel.bookingNumber.observe(viewLifecycleOwner) { bookingNumber ->
            OrdersUserInfoActivity.start(requireActivity(), orderInputLauncher, bookingNumber)
        }

        activityViewModel.bookingErrorEvent.observe(viewLifecycleOwner) {
            showToast(this, it.message)
        }
    }

    private fun initView() = binding.run {
        // Read once while the adapter is built, and a null value counts as false.
        val isOnlySwissFamilyCard = activityViewModel.onlySwissFamilyCard.value == true

        adapter = PassOfferAdapter(
            isOnlySwissFamilyCard,
            onOfferClick = { findNavController().navigate(IdRes.ID_BLUE_RAIL_OFFERS) },
            onCouponTick = { couponCode ->
                this@WeldaLorPassTicketDetailFragment.requestCouponCode = couponCode
                checkSignIn(SignInActivity.FROM_TYPE_NORMAL, {
                    // Runs once sign-in is confirmed; clearing the pending code afterwards stops a
                    // later sign-in result from downloading the same coupon again.
                    CouponDownloadActivity.start(requireActivity(), couponCode)
                    this@WeldaLorPassTicketDetailFragment.requestCouponCode = ""
                })
            },
            onAgeClick = { index ->
                val info = activityViewModel.passOfferInfo.value
                info?.updateTicketIndex(index)
                activityViewModel.passOfferInfo.value = info
            },
            onTicketOptionClick = { index ->
                val info = activityViewModel.passOfferInfo.value
                info?.updateOfferIndex(index)
                activityViewModel.passOfferInfo.value = info
            },
            onTicketOptionHelpClick = { findNavController().navigate(IdRes.ID_HELP_PASS_DETAIL_VALIDITY) },
            onCouponHelpClick = {
                activityViewModel.passOfferInfo.value?.let { info ->
                    info.product?.label?.let { title ->
                        info.offer?.conditions?.let { conditions ->
                            findNavController().navigate(WeldaLorPassTicketDetailFragmentDirections.actionTicketDetailToPrilaVo(
                                PrilaVoInfoArg(title, conditions)
                            ))
                        }
                    }
                }
            },
            onOrderClick = { checkSignIn(SignInActivity.FROM_TYPE_RESERVE, { verifyPhone() }) },
        )

        adapter?.setHasStableIds(true)

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpacingItemDecoration(10f.getDpToPixel()).apply {
                // Returns true when the offsets for the item were set here
                setFilter { outRect, index ->
                    if (adapter == null) {
                        // False tells the decoration it should apply its default offsets.
                        false
                    }
                    else {
                        // Branches are checked in order, so with 3 items itemCount - 2 is 1 and
                        // index 1 takes the 36dp branch, never the bottom-zero one.
                        when (index) {
                            0 -> {
                                val verticalPaddingPx = requireContext().resources.getDimension(DimenRes.VERTICAL_PADDING).toInt()
                                val verticalNextPaddingPx = requireContext().resources.getDimension(DimenRes.VERTICAL_NEXT_PADDING).toInt()
                                val horizontalPaddingPx = requireContext().resources.getDimension(DimenRes.HORIZONTAL_PADDING).toInt()
                                outRect.set(horizontalPaddingPx, verticalPaddingPx, horizontalPaddingPx, verticalNextPaddingPx)
                            }

                            1 -> {
                                val bottomPx = 36f.getDpToPixel()
                                val horizontalPaddingPx = requireContext().resources.getDimension(DimenRes.HORIZONTAL_PADDING).toInt()
                                outRect.set(horizontalPaddingPx, 0, horizontalPaddingPx, bottomPx)
                            }

                            // Only the bottom offset is changed for the item two before the end.
                            adapter!!.itemCount - 2 -> {
                                outRect.bottom = 0
                            }

                            else -> {
                                // Any other index keeps the decoration's default spacing.
                                return@setFilter false
                            }
                        }

                        return@setFilter true
                    }
                }
            }
        )
    }

    /**
     * Holds the coupon awaiting sign-in; an empty value means the sign-in came from an order tap.
     */
    private var requestCouponCode: String = ""

    private fun verifyPhone() {
        // With no member data yet, member info is requested instead of the booking.
        if (activityViewModel.memberData.value == null) {
            activityViewModel.requestMemberInfo()
        }
        else {
            activityViewModel.requestWeldaLorBooking()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentRailEuropePassTicketDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSuccessToSignIn(result: ActivityResult) {
        // A cancelled sign-in resumes neither the coupon nor the order flow.
        if (result.resultCode == Activity.RESULT_CANCELED) {
            return
        }

        // A non-empty code means the coupon flow started sign-in, so the download resumes here;
        // otherwise the order flow goes on to verifyPhone.
        if (requestCouponCode.isNotEmpty()) {
            CouponDownloadActivity.start(requireActivity(), requestCouponCode)
            requestCouponCode = ""
        }
        else {
            verifyPhone()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initView runs first so the adapter exists before the observers deliver the offer list.
        initView()
        bindData()

        // Member info is requested on each view creation, so verifyPhone can usually go straight
        // to booking.
        activityViewModel.requestMemberInfo()
    }

    override fun onDestroyView() {
        // Drops the binding before the view is torn down, so the fragment does not keep the old
        // views alive.
        _binding = null
        super.onDestroyView()
    }
}
