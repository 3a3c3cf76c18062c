/*
 * Shows the details of a rail booking refund and lets the user request it. The fragment reads
 * refund data from a view model it shares with its host activity. initView sets up the two
 * breakdown lists and the refund button from the refund type. bindData then fills in the product,
 * traveler and price rows and reacts to the refund result. Tapping the button asks for
 * confirmation, and a confirmed request calls the view model. The view model reports back through
 * refundResultEvent, which shows a result popup and leaves the screen.
 */
package kr.co.belrato.waug.ota.weldaLor.booking.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import dagger.hilt.android.AndroidEntryPoint

import databinding.ItemRowSimpleBinding
import databinding.RailEuropeRefundDetailBinding

import kr.co.belrato.waug.bases.BaseFragment
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.weldaLor.booking.adapter.BreakdownAdapter
import kr.co.belrato.waug.ota.weldaLor.booking.adapter.BreakdownItem
import kr.co.belrato.waug.ota.weldaLor.booking.viewModels.WeldaLorBookingDetailViewModel
import kr.co.belrato.waug.ota.weldaLor.pass.view.addBullet
import kr.co.belrato.waug.components.popup.adapters.PopupItem
import kr.co.belrato.waug.temp.travelClassToText
import kr.co.belrato.waug.temp.travelerTypeToText
import kr.co.belrato.waug.temp.useDateTypeText

import decoration.SpacingItemDecoration
import dialog.PopupDialog
import recycler.BindingAdapter
import formatter.PriceFormatter

/**
 * Hilt injects this fragment through the Hilt_ base class, which extends the BaseFragment named in
 * the annotation.
 */
@AndroidEntryPoint(BaseFragment::class)
class WeldaLorRefundDetailFragment : Hilt_WeldaLorRefundDetailFragment() {

    /**
     * The binding is held only between onCreateView and onDestroyView, because the fragment can
     * outlive its view.
     */
    private var _binding: RailEuropeRefundDetailBinding? = null
    /**
     * Throws a NullPointerException if used while no view exists, such as after onDestroyView or
     * from a callback that runs late.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the host activity, so refund data set by other screens in the same activity is
     * visible here.
     */
    private val activityViewModel by activityViewModels<WeldaLorBookingDetailViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = RailEuropeRefundDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Clearing the binding drops references to the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first: bindData finds the breakdown adapters with a safe cast, and a
        // missing adapter would quietly leave that list empty.
        initView()
        bindData()
    }

    /**
     * Booking details are read once, while the price breakdown and refund result are observed.
     * Both observers use viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun bindData() {
        // Detail
        activityViewModel.refundBookingInfo?.let { info ->
            info.bookingDetailInfo?.let { bookingDetail ->
                var name = bookingDetail.label
                // For example, a label "Pass" on a Swiss family card becomes "Pass" plus a space
                // and the localized family card label. Otherwise the label is used unchanged.
                name = if (bookingDetail.isSwissFamilyCard) "$name ${getString(StringResources.label_swiss_family_card)}" else name
                val dateTitleText = bookingDetail.useDateTypeText(requireContext())
                val travelClassText = bookingDetail.travelClassToText(requireContext())
                // Joins the date text and the class text with a comma, for example "<date text>,
                // <class text>".
                val dateTypeText = "$dateTitleText, $travelClassText"

                binding.tvProductName.text = name
                binding.tvDateType.text = dateTypeText

                // Builds one line per traveler chosen for refund, in the form "First Last, <type
                // text>". An empty list gives an empty RecyclerView.
                val travelerList = activityViewModel.refundTravelerList.map {
                    "${it.firstName} ${it.lastName}, ${requireContext().travelerTypeToText(it.type)}"
                }
                binding.rvTravelerList.apply {
                    // A simple list with one text row per traveler string, each shown with a
                    // bullet in front.
                    adapter = BindingAdapter(
                        bindingFactory = { inflater, parent ->
                            ItemRowSimpleBinding.inflate(inflater, parent, false)
                        },
                        onBind = { itemBinding, item, _ ->
                            itemBinding.simpleText.text = item.addBullet("•")
                        },
                        items = travelerList,
                    )
                    // Adds vertical spacing between traveler rows, using a dimension resource
                    // converted to whole pixels.
                    addItemDecoration(
                        SpacingItemDecoration(
                            context.resources.getDimension(DimenRes.traveler_item_spacing).toInt(),
                            SpacingItemDecoration.VERTICAL,
                        ),
                    )
                }
            }
        }

        // Breakdown
        activityViewModel.refundDetail.observe(viewLifecycleOwner) { refundDetail ->
            (binding.rvPaymentBreakdown.adapter as? BreakdownAdapter)?.let { adapter ->
                val traveler = activityViewModel.refundTravelerList.map {
                    // The price for each traveler row comes from the traveler entry itself, not
                    // from refundDetail.
                    BreakdownItem.Default(
                        "${it.firstName} ${it.lastName}, ${requireContext().travelerTypeToText(it.type)}" to PriceFormatter.formatPrice(it.price, it.currency),
                        true,
                    )
                }

                // Row order is: travelers, then the booking fee (full refund only), then the
                // coupon, a divider, the payment price, points, a divider, the paid price, and
                // last the partial refund notice (partial refund only).
                val items = mutableListOf<BreakdownItem<Pair<String, String>>>()
                items.addAll(traveler)
                // The booking fee appears only when the whole booking is refunded.
                if (activityViewModel.isRefundAll) {
                    items.add(
                        BreakdownItem.Default(
                            getString(StringResources.label_booking_fee) to PriceFormatter.formatPrice(refundDetail.bookingFee, refundDetail.currency),
                            true,
                        ),
                    )
                }
                // The minus sign is added as text in front of the formatted amount. For example, a
                // formatted coupon price of "5,000" displays as "-5,000".
                items.add(
                    BreakdownItem.Default(
                        getString(StringResources.label_coupon_discount) to "-" + PriceFormatter.formatPrice(
                            refundDetail.couponPrice,
                            refundDetail.currency
                        ),
                        true,
                    ),
                )
                items.add(BreakdownItem.Divider)
                items.add(
                    BreakdownItem.Emphasis(
                        getString(StringResources.label_payment_price) to PriceFormatter.formatPrice(
                            refundDetail.paymentPrice,
                            refundDetail.currency
                        ),
                    ),
                )
                // Points used are shown with the same text minus prefix as the coupon.
                items.add(
                    BreakdownItem.Default(
                        getString(StringResources.label_paid_point) to "-" + PriceFormatter.formatPrice(
                            refundDetail.paidPoint,
                            refundDetail.currency
                        ),
                    ),
                )
                items.add(BreakdownItem.Divider)
                items.add(
                    BreakdownItem.Result(
                        getString(StringResources.label_paid_price) to PriceFormatter.formatPrice(
                            refundDetail.paidPrice,
                            refundDetail.currency
                        ),
                    ),
                )
                // Partial refunds end with an explanation row that has an empty label.
                if (!activityViewModel.isRefundAll) {
                    items.add(
                        BreakdownItem.Explain(
                            "" to getString(StringResources.msg_partial_refund_notice),
                        ),
                    )
                }
                // Replaces the adapter's whole list rather than adding to it, so repeated
                // emissions do not duplicate rows.
                adapter.setItemList(items)
            }

            (binding.rvRefundBreakdown.adapter as? BreakdownAdapter)?.let { adapter ->
                adapter.setItemList(
                    listOf(
                        BreakdownItem.Default(
                            getString(StringResources.label_paid_price) to PriceFormatter.formatPrice(
                                refundDetail.paidPrice,
                                refundDetail.currency
                            ),
                            divider = true
                        ),
                        BreakdownItem.Default(
                            getString(StringResources.label_paid_point) to PriceFormatter.formatPrice(
                                refundDetail.paidPoint,
                                refundDetail.currency
                            ),
                            true
                        ),
                        BreakdownItem.Default(
                            getString(StringResources.label_cancellation_fee) to "-" + PriceFormatter.formatPrice(
                                refundDetail.cancellationFee,
                                refundDetail.currency
                            ),
                            true
                        ),
                        BreakdownItem.Divider,
                        BreakdownItem.Result(
                            getString(StringResources.label_refund_amount) to PriceFormatter.formatPrice(
                                refundDetail.refundAmount,
                                refundDetail.currency
                            )
                        ),
                        BreakdownItem.Emphasis(
                            getString(StringResources.label_refund_point) to PriceFormatter.formatPrice(
                                refundDetail.refundPoint,
                                refundDetail.currency
                            )
                        ),
                    ),
                )
            }
        }

        // Reads refundType when the event fires. Values other than "AUTO" and "MANUAL" show no
        // popup and leave the screen open.
        activityViewModel.refundResultEvent.observe(viewLifecycleOwner) {
            when (activityViewModel.refundType) {
                "AUTO" -> {
                    // Both result popups pop the back stack on OK, returning the user to the
                    // previous screen.
                    PopupDialog(requireContext()).showMessage(
                        title = getString(StringResources.msg_refund_auto_success_title),
                        message = getString(StringResources.msg_rail_europe_refund_auto_result),
                        okClick = {
                            findNavController().popBackStack()
                        },
                        isCancelType = false,
                    )
                }

                "MANUAL" -> {
                    // The manual result shows two message items with empty first arguments instead
                    // of a single message.
                    PopupDialog(requireContext()).showItems(
                        title = getString(StringResources.msg_refund_request_success_title),
                        items = listOf(
                            PopupItem("", getString(StringResources.msg_rail_europe_refund_manual_result_1)),
                            PopupItem("", getString(StringResources.msg_rail_europe_refund_manual_result_2)),
                        ),
                        okClick = {
                            findNavController().popBackStack()
                        },
                        isCancelType = false,
                    )
                }
            }
        }
    }

    private fun initView() {
        // The refund section is shown only for the "AUTO" and "MANUAL" types. Any other value,
        // including null, hides it.
        when (activityViewModel.refundType) {
            "AUTO", "MANUAL" -> binding.layoutRefund.visibility = View.VISIBLE
            else -> binding.layoutRefund.visibility = View.GONE
        }

        // init breakdown
        binding.rvPaymentBreakdown.apply {
            // Each list gets its own adapter and spacing decoration. bindData later finds these
            // adapters by casting.
            adapter = BreakdownAdapter()
            addItemDecoration(BreakdownAdapter.SpacingDecoration())
        }

        // The second list shows the refund side: paid amounts, the cancellation fee, and the
        // resulting refund amount and points.
        binding.rvRefundBreakdown.apply {
            adapter = BreakdownAdapter()
            addItemDecoration(BreakdownAdapter.SpacingDecoration())
        }

        // 환불하기 버튼을 표시하는 조건
        binding.btnRefund.apply {
            // The button label depends on the refund type. Any other value hides the button
            // instead of setting a label.
            when (activityViewModel.refundType) {
                "AUTO" -> setText(StringResources.label_refund_auto)
                "MANUAL" -> setText(StringResources.label_refund_manual)
                else -> visibility = View.GONE
            }

            // The click handler is attached even when the button is hidden. A tap only opens a
            // confirmation, and the refund is requested only when the user presses OK. Its outcome
            // then arrives through refundResultEvent.
            clicksDelay().subscribe {
                PopupDialog(requireContext()).showMessage(
                    getString(StringResources.msg_activity_refund_title),
                    getString(StringResources.msg_activity_refund_message),
                    okClick = {
                        activityViewModel.requestWeldaLorRefund()
                    },
                )
            }
        }
    }
}
