package kr.co.belrato.waug.ota.allstay.adapters.details.prices

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemAsHotelRoomAttrBinding
import viewholder.BindingViewHolder

/**
 * The grouping toggles and attribute filters of the price list as check boxes. A tap flips the
 * attribute's checked flag in place and then calls [onAttrItemClick], which rebuilds the list.
 */
class ASHotelDetailRoomAttrAdapter(
    private val items: ArrayList<ASHotelDetailPriceListAdapter.RoomAttr>,
    private val onAttrItemClick: () -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ListItemAsHotelRoomAttrBinding>>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAsHotelRoomAttrBinding> =
        BindingViewHolder(ListItemAsHotelRoomAttrBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAsHotelRoomAttrBinding>, position: Int) {
        val item = items[holder.bindingAdapterPosition]
        holder.binding.attrCheck.apply {
            // The listener is cleared first so that setting the bound state reports nothing.
            setOnCheckedChangeListener(null)
            text = item.attr
            isChecked = item.checked
            setOnCheckedChangeListener { _, checked ->
                item.checked = checked
                onAttrItemClick()
            }
        }
    }
}
