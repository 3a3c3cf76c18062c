package kr.co.belrato.waug.ota.allstay.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.HotelCardBinding
import filter.ASFilterManager
import kr.co.belrato.waug.model.allstay.hotels.ASHotelModel
import kr.co.belrato.waug.ota.allstay.viewholders.ASHotelCardVerticalUtil
import kr.co.belrato.waug.util.BindingViewHolder

/**
 * Hotel cards swiped sideways (the older home's and area's hotel rows), drawn by the hotel card
 * helper with the shared filter. A tap is told to the click handler given with the items, then
 * handed to [onHotelClick].
 */
class ASHotelListHorizontalAdapter(
    private val onHotelClick: (ASHotelModel) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<HotelCardBinding>>() {

    private val items = ArrayList<ASHotelModel>()
    private var onItemClick: (ASHotelModel) -> Unit = {}

    /** Replaces the hotels and the click handler together. */
    fun putItems(items: List<ASHotelModel>, onItemClick: (ASHotelModel) -> Unit = {}) {
        this.onItemClick = onItemClick
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<HotelCardBinding> =
        BindingViewHolder(HotelCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<HotelCardBinding>, position: Int) {
        ASHotelCardVerticalUtil.instance.setView(
            holder.binding, items[holder.bindingAdapterPosition], ASFilterManager.getInstance().filterModel, true
        ) {
            onItemClick(it)
            onHotelClick(it)
        }
    }
}
