/*
 * Renders one price-group row in the hotel price list, which holds a nested list of that group's
 * rooms. The nested adapter is created once per view holder and refilled on every bind. The filter
 * model, full room list and both click callbacks go to that nested adapter, so room taps reach the
 * caller directly. A "more" bar appears only for groups with more than one room, and its text and
 * icon follow the fold state read back from the nested adapter.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.prices.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.hannesdorfmann.adapterdelegates4.AdapterDelegate

import viewholder.BindingViewHolder

import databinding.ListItemAsHotelDetailPriceListPriceGroupBinding

import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel

import adapters.ASHotelDetailPriceListPriceGroupListAdapter
import models.ASHotelDetailPriceListItem
import models.ASHotelDetailPriceListPriceGroupModel

class ASHotelDetailPriceListPriceGroupDelegate(
    private val filterModel: ASFilterModel,
    private val rooms: ArrayList<ASHotelDetailDTO.ASHotelRoomModel>,
    private val onRoomClick: (ASPriceDTO) -> Unit,
    private val onRoomDetailClick: (ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
) : AdapterDelegate<ArrayList<ASHotelDetailPriceListItem>>() {
    override fun isForViewType(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int
    ): Boolean {
        // Claims only price-group items, leaving other item types in the shared list to other
        // delegates.
        return items[position] is ASHotelDetailPriceListPriceGroupModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ListItemAsHotelDetailPriceListPriceGroupBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)

        // The adapter is built here, not in onBindViewHolder, so one nested adapter is reused
        // across binds. Binding casts back to this class, so the adapter set here must stay of
        // this type.
        binding.recyclerView.adapter = ASHotelDetailPriceListPriceGroupListAdapter(
            filterModel, rooms, onRoomClick, onRoomDetailClick
        )

        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailPriceListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Any other holder type is left unbound.
        if (holder !is BindingViewHolder<*>) return

        //UI 바인딩
        val binding = holder.binding

        if (binding is ListItemAsHotelDetailPriceListPriceGroupBinding) {
            val context = holder.itemView.context
            // Reads the item at bindingAdapterPosition; it must be a price-group model or the cast
            // throws.
            val model = items[holder.bindingAdapterPosition] as
                    ASHotelDetailPriceListPriceGroupModel
            val adapter = binding.recyclerView.adapter as
                    ASHotelDetailPriceListPriceGroupListAdapter
            // Refills the reused nested adapter with the rooms of the group now bound to this
            // holder.
            adapter.updateRooms(model.rooms, model)

            //방이 2개 이상일 경우에만 더보기 버튼 등장
            if (model.rooms.size > 1) {
                binding.moreLayout.visibility = View.VISIBLE
                binding.moreDivider.visibility = View.VISIBLE
                // While folded, the text shows how many rooms are hidden: 4 rooms give a count of
                // 3. When unfolded, the plain label is used and the expand icon is shown.
                binding.moreText.text =
                    if (model.isFolded) context.getString(R.string.as_hotel_detail_price_list_more_room_format, model.rooms.size - 1) else context.getString(R.string.as_hotel_detail_price_list_more_room)
                binding.expandIcon.visibility = if (model.isFolded) View.GONE else View.VISIBLE
                // The listener does not change the fold state itself. At tap time it reads the
                // nested adapter's isFolded and redraws the text and icon from it, using the model
                // captured at this bind.
                binding.moreLayout.setOnClickListener {
                    val adapter = binding.recyclerView.adapter as ASHotelDetailPriceListPriceGroupListAdapter
                    val isFolded = adapter.isFolded
                    binding.moreText.text =
                        if (isFolded) context
                            .getString(R.string.as_hotel_detail_price_list_more_room_format, model.rooms.size - 1)
                        else context.getString(R.string.as_hotel_detail_price_list_more_room)
                    binding.expandIcon.visibility = if (isFolded) View.GONE else View.VISIBLE
                }
            } else {
                // Single-room groups hide the bar. Both views are reset because a recycled holder
                // may have shown a multi-room group.
                binding.moreLayout.visibility = View.GONE
                binding.moreDivider.visibility = View.GONE
            }
        }
    }
}
