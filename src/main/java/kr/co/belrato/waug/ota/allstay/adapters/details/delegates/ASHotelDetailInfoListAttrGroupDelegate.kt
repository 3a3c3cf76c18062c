/*
 * Renders a list entry that holds a group of attributes as a nested RecyclerView.
 * onCreateViewHolder inflates the layout and attaches one ASHotelAttrGroupListAdapter to each new
 * holder. onBindViewHolder later finds that same adapter again and gives it the entry's items()
 * through putItems. isForViewType claims only positions whose entry is an
 * ASHotelDetailInfoListAttrGroupModel.
 */
package kr.co.belrato.waug.ota.allstay.adapters.details.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import hj.DelegateAsHotelDetailInfoAttrGroupBinding
import kr.co.belrato.waug.ota.allstay.adapters.details.ASHotelAttrGroupListAdapter
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListAttrGroupModel
import kr.co.belrato.waug.ota.allstay.adapters.details.models.ASHotelDetailInfoListItem

class ASHotelDetailInfoListAttrGroupDelegate :
    AdapterDelegate<ArrayList<ASHotelDetailInfoListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding: DelegateAsHotelDetailInfoAttrGroupBinding = DelegateAsHotelDetailInfoAttrGroupBinding.inflate(
            LayoutInflater.from(
                parent.context
            ), parent, false
        )
        // The inner adapter is made once per holder, so a recycled holder reuses it. Bind depends
        // on it being present, because its !! on the cast adapter throws if it is absent.
        binding.recyclerView.adapter = ASHotelAttrGroupListAdapter()

        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<ASHotelDetailInfoListItem>, position: Int): Boolean {
        return items[position] is ASHotelDetailInfoListAttrGroupModel
    }

    override fun onBindViewHolder(
        items: ArrayList<ASHotelDetailInfoListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
        if (holder is BindingViewHolder<*>) {
            val binding = holder.binding
            if (binding is DelegateAsHotelDetailInfoAttrGroupBinding) {
                // The entry is read at the holder's binding adapter position, not the position
                // argument. The cast assumes isForViewType matched an attribute-group model there.
                val model = items[holder.getBindingAdapterPosition()] as ASHotelDetailInfoListAttrGroupModel?

                val adapter =
                    binding.recyclerView.adapter as ASHotelAttrGroupListAdapter?
                adapter!!.putItems(model!!.items())
            }
        }
    }
}
