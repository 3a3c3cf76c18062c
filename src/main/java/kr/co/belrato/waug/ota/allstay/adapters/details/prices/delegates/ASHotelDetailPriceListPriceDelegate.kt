/*
 * Renders one row for a single price. It claims ASHotelDetailPriceListPriceModel items and hands
 * the card view, the model's price, the filter model, the room list and both click callbacks to
 * the shared ASHotelDetailPriceCardUtil instance, which fills the card. The delegate itself keeps
 * only what the outer adapter passed in, the same four values that adapter also gives the group
 * delegate. Nothing here is computed per row beyond looking up the model.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.ListItemAsHotelDetailPriceListPriceBinding

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.viewholders.ASHotelDetailPriceCardUtil

import models.ASHotelDetailPriceListItem
import models.ASHotelDetailPriceListPriceModel

class ASHotelDetailPriceListPriceDelegate(
    private val filterModel: ASFilterModel,
    private val rooms: ArrayList<ASHotelDetailDTO.ASHotelRoomModel>,
    private val onRoomClick: (ASPriceDTO) -> Unit,
    private val onRoomDetailClick: (ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
) : AdapterDelegate<ArrayList<ASHotelDetailPriceListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding =
            ListItemAsHotelDetailPriceListPriceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return BindingViewHolder(binding)
    }

    override fun isForViewType(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int,
    ): Boolean {
        // Matching on type lets the delegate manager send ungrouped prices here and grouped ones
        // to the group delegate.
        return items[position] is ASHotelDetailPriceListPriceModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? ListItemAsHotelDetailPriceListPriceBinding)?.run {
                // The shared instance is looked up on every bind rather than kept in a field.
                val asHotelDetailPriceCardUtil =
                    ASHotelDetailPriceCardUtil.getInstance()
                // Like the header, this reads the item at the holder's current adapter position
                // instead of the passed position.
                val model = items[holder.bindingAdapterPosition] as ASHotelDetailPriceListPriceModel
                asHotelDetailPriceCardUtil.setView(
                    priceCard,
                    model.price,
                    filterModel,
                    rooms,
                    true,
                    onRoomClick,
                    onRoomDetailClick
                )
            }
        }
    }
}
