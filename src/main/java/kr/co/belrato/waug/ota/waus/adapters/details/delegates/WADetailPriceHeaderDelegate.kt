/*
 * Binds a PriceHeaderItem row into two buttons showing the current check-in/out period and guest
 * count. The item itself supplies no data: the cast only confirms its type, and both labels come
 * from the shared WausFilterModel. The taps only invoke the callbacks. Refreshing the labels after
 * the filter changes requires this row to be bound again.
 */
package kr.co.belrato.waug.ota.waus.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.WausAccommodationDetailPriceHeaderBinding

import models.DetailItem
import models.PriceHeaderItem

import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.waus.WausFilterModel

/**
 * 가격현황(필터 설정)
 */
class WADetailPriceHeaderDelegate(
    private val filterModel: WausFilterModel,
    private val onClickCheckInOut: () -> Unit,
    private val onClickRoomInfo: () -> Unit,
) : AdapterDelegate<ArrayList<DetailItem>>() {

    /**
     * PriceHeaderItem rows route here.
     */
    override fun isForViewType(items: ArrayList<DetailItem>, position: Int): Boolean {
        return items[position] is PriceHeaderItem
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        WausAccommodationDetailPriceHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(
        items: ArrayList<DetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder is BindingViewHolder<*> && holder.binding is WausAccommodationDetailPriceHeaderBinding) {
            val binding = holder.binding
            val context = binding.root.context
            val item = items[holder.bindingAdapterPosition] as PriceHeaderItem

            // Both labels read filterModel at bind time, so later changes to the model stay off
            // screen until this row is rebound.
            binding.btnCheckInOut.text = filterModel.getCheckInOutText(context)
            binding.btnRoomInfo.text = filterModel.roomInfo.getPersonCountText(context)

            // click setup
            binding.btnCheckInOut.clicksDelay().subscribe { onClickCheckInOut.invoke() }
            // Neither click passes arguments, and this delegate never edits filterModel itself.
            binding.btnRoomInfo.clicksDelay().subscribe { onClickRoomInfo.invoke() }
        }
    }
}
