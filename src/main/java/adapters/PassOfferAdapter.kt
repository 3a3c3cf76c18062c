/*
 * Renders a pass offer as a sequence of typed rows through a diffing list adapter. Each
 * PassOfferData subtype maps to a view type, and the view type picks the binding to inflate.
 * Binding casts back to that binding and hands the row's data and matching callback to a
 * per-section bind function. Submitted lists are diffed by Diff, which treats rows of the same
 * subtype as the same row.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import coupon.CouponBinder
import databinding.ActivationPeriodBinding
import databinding.DateSectionBinding
import databinding.GoodsDetailCouponBinding
import databinding.HeaderV2Binding
import databinding.ItemPassProductBinding
import databinding.PassOfferEndBinding
import databinding.PassOfferSeparatorBinding
import databinding.PriceSectionBinding
import databinding.SeatClassSectionBinding
import java.time.format.DateTimeFormatter
import kr.co.belrato.core.data.entity.common.CouponEntity.Companion.isInvalidate
import kr.co.belrato.waug.components.header.TYPE_LARGE
import kr.co.belrato.waug.components.header.bindData as bindHeader
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.search.bindSummaryInfo
import kr.co.belrato.waug.ota.weldaLor.pass.models.PassOfferData
import kr.co.belrato.waug.ota.weldaLor.pass.view.bindData
import viewholder.BindingViewHolder

/**
 * The rows of a chosen pass ([PassOfferData]): the header, the pass ([onOfferClick] from its Swiss
 * Family Card note), its coupon ([onCouponTick] with the coupon code), the activation period, the
 * tickets by days of use ([onAgeClick] with a ticket's index), the seat classes
 * ([onTicketOptionClick] with an offer's index, [onTicketOptionHelpClick] from their guide), a
 * separator, the chosen offer's prices, and the end row with the conditions ([onCouponHelpClick])
 * and the order button ([onOrderClick]). Each row type shows once, so its type is its stable id.
 */
class PassOfferAdapter(
    private val isOnlySwissFamilyCard: Boolean,
    private val onOfferClick: () -> Unit,
    private val onCouponTick: (String) -> Unit,
    private val onAgeClick: (Int) -> Unit,
    private val onTicketOptionClick: (Int) -> Unit,
    private val onTicketOptionHelpClick: () -> Unit,
    private val onCouponHelpClick: () -> Unit,
    private val onOrderClick: () -> Unit,
) : ListAdapter<PassOfferData, BindingViewHolder<ViewBinding>>(Diff) {

    /**
     * The when has no else and covers each case shown; OfferSeparatorItem and EndItem are compared
     * as single values rather than matched by type, while the other rows carry data.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is PassOfferData.HeaderItem -> TYPE_HEADER
        is PassOfferData.ProductItem -> TYPE_PRODUCT
        is PassOfferData.CouponItem -> TYPE_COUPON
        is PassOfferData.ActivationPeriodItem -> TYPE_ACTIVATION_PERIOD
        is PassOfferData.TicketItem -> TYPE_TICKET
        is PassOfferData.OfferListItem -> TYPE_OFFER_LIST
        PassOfferData.OfferSeparatorItem -> TYPE_SEPARATOR
        is PassOfferData.SelectedOfferItem -> TYPE_SELECTED_OFFER
        PassOfferData.EndItem -> TYPE_END
    }

    /**
     * Stable ids reuse the view type, so the coupon row always has id 2. This stays unique only
     * while each subtype appears at most once in the list. RecyclerView uses these ids only when
     * stable ids are turned on.
     */
    override fun getItemId(position: Int): Long = getItemViewType(position).toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ViewBinding> {
        val inflater = LayoutInflater.from(parent.context)
        // Each binding class must match what onBindViewHolder casts to for the same type. Any type
        // not listed, TYPE_END included, falls into else and gets the end row layout.
        val binding: ViewBinding = when (viewType) {
            TYPE_HEADER -> HeaderV2Binding.inflate(inflater, parent, false)
            TYPE_PRODUCT -> ItemPassProductBinding.inflate(inflater, parent, false)
            TYPE_COUPON -> GoodsDetailCouponBinding.inflate(inflater, parent, false)
            TYPE_ACTIVATION_PERIOD -> ActivationPeriodBinding.inflate(inflater, parent, false)
            TYPE_TICKET -> DateSectionBinding.inflate(inflater, parent, false)
            TYPE_OFFER_LIST -> SeatClassSectionBinding.inflate(inflater, parent, false)
            TYPE_SEPARATOR -> PassOfferSeparatorBinding.inflate(inflater, parent, false)
            TYPE_SELECTED_OFFER -> PriceSectionBinding.inflate(inflater, parent, false)
            else -> PassOfferEndBinding.inflate(inflater, parent, false)
        }
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ViewBinding>, position: Int) {
        val binding = holder.binding
        when (val item = getItem(position)) {
            is PassOfferData.HeaderItem ->
                (binding as HeaderV2Binding).bindHeader(TYPE_LARGE, binding.root.context.getString(item.titleRes))
            is PassOfferData.ProductItem ->
                (binding as ItemPassProductBinding).bindSummaryInfo(item.product, isOnlySwissFamilyCard, onOfferClick)
            is PassOfferData.CouponItem ->
                CouponBinder.bind(binding as GoodsDetailCouponBinding, item.coupon.takeUnless { it.isInvalidate() },
                    DateTimeFormatter.ISO_LOCAL_DATE_TIME, onCouponTick)
            is PassOfferData.ActivationPeriodItem -> (binding as ActivationPeriodBinding).bindData(item)
            is PassOfferData.TicketItem -> (binding as DateSectionBinding).bindData(item, onAgeClick)
            is PassOfferData.OfferListItem ->
                (binding as SeatClassSectionBinding).bindData(item, onTicketOptionClick, onTicketOptionHelpClick)
            // The separator layout is static, so there is nothing to bind.
            PassOfferData.OfferSeparatorItem -> Unit
            is PassOfferData.SelectedOfferItem -> (binding as PriceSectionBinding).bindData(item)
            PassOfferData.EndItem -> with(binding as PassOfferEndBinding) {
                btnConditions.clicksDelay().subscribe { onCouponHelpClick() }
                btnOrder.clicksDelay().subscribe { onOrderClick() }
            }
        }
    }

    /**
     * areItemsTheSame matches rows by subtype only, so a new CouponItem replacing an old one
     * counts as the same row updated. areContentsTheSame then uses data equality to decide whether
     * it rebinds.
     */
    private object Diff : DiffUtil.ItemCallback<PassOfferData>() {
        override fun areItemsTheSame(oldItem: PassOfferData, newItem: PassOfferData) = oldItem::class == newItem::class
        override fun areContentsTheSame(oldItem: PassOfferData, newItem: PassOfferData) = oldItem == newItem
    }

    /**
     * The type numbers double as stable ids, so each must stay distinct; changing one changes the
     * id of its row.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PRODUCT = 1
        private const val TYPE_COUPON = 2
        private const val TYPE_ACTIVATION_PERIOD = 3
        private const val TYPE_TICKET = 4
        private const val TYPE_OFFER_LIST = 5
        private const val TYPE_SEPARATOR = 6
        private const val TYPE_SELECTED_OFFER = 7
        private const val TYPE_END = 8
    }
}
