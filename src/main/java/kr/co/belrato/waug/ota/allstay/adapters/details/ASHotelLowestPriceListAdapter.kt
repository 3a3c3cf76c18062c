/*
 * Lists up to five room prices for a hotel, cheapest first, and marks every price tied with the
 * cheapest as lowest. Each row is drawn by the shared ASHotelDetailPriceCardUtil, using the
 * filter, rooms and click callbacks passed in at construction.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.ItemHotelDetailPriceBinding

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.viewholders.ASHotelDetailPriceCardUtil

class ASHotelLowestPriceListAdapter(
    private val filterModel: ASFilterModel,
    private val rooms: List<ASHotelDetailDTO.ASHotelRoomModel>,
    private val onRoomClick: (item: ASPriceDTO) -> Unit,
    private val onRoomDetailClick: (item: ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ItemHotelDetailPriceBinding>>() {

    private val items = ArrayList<ASPriceDTO>()

    override fun getItemCount(): Int = items.size

    fun putItems(items: ArrayList<ASPriceDTO>) {
        this.items.clear()
        // Starts at 0.0, but the first item always overwrites it before any comparison is made.
        var lowestPrice = 0.0;
        // The five kept are the first five in the order received, taken before sorting by price.
        // With five or fewer, the caller's own list is sorted in place.
        items.let { sub ->
            // Only the first five prices are shown, copied so the caller's list is not reordered
            if (sub.size > 5) ArrayList<ASPriceDTO>().apply { addAll(sub.subList(0, 5)) } else items
        }.apply {
            if (size > 1) sortBy { it.price }
            // isLowestPrice is written onto the price objects themselves. For example, prices 30,
            // 10, 10 sort to 10, 10, 30 and are flagged true, true, false.
            forEachIndexed { index, item ->
                if (index == 0) {
                    lowestPrice = item.price
                    item.isLowestPrice = true
                } else {
                    item.isLowestPrice = (lowestPrice == item.price)
                }
            }
        }.let {
            this.items.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemHotelDetailPriceBinding>, position: Int) {
        // The fifth argument passed to setView is false only for the last row.
        items[holder.bindingAdapterPosition].let { price ->
            ASHotelDetailPriceCardUtil.getInstance().setView(
                holder.binding,
                price,
                filterModel,
                rooms,
                items.size - 1 != holder.bindingAdapterPosition,
                onRoomClick,
                onRoomDetailClick
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemHotelDetailPriceBinding> {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        return ItemHotelDetailPriceBinding.inflate(inflater, parent, false).let {
            BindingViewHolder(it)
        }
    }
}
