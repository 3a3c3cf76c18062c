package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemHotelDetailPriceBinding
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.detail.ASHotelDetailDTO
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.prices.ASPriceDTO
import kr.co.belrato.waug.model.allstay.ASFilterModel
import kr.co.belrato.waug.ota.allstay.viewholders.ASHotelDetailPriceCardUtil
import models.ASHotelDetailPriceListPriceGroupModel
import viewholder.BindingViewHolder

/**
 * The prices of one group, drawn as price cards. Folded, only the first (cheapest) price shows.
 * The fold state lives in the group's model, so it survives the row being recycled.
 */
class ASHotelDetailPriceListPriceGroupListAdapter(
    private val filterModel: ASFilterModel,
    private val rooms: ArrayList<ASHotelDetailDTO.ASHotelRoomModel>,
    private val onRoomClick: (ASPriceDTO) -> Unit,
    private val onRoomDetailClick: (ASHotelDetailDTO.ASHotelRoomModel) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<ItemHotelDetailPriceBinding>>() {

    private val items = arrayListOf<ASPriceDTO>()
    private var model: ASHotelDetailPriceListPriceGroupModel? = null

    /**
     * Each read is a tap on the group's more button: it folds an unfolded group or unfolds a folded
     * one, and returns the new state.
     */
    val isFolded: Boolean
        get() {
            val group = model ?: return true
            group.isFolded = !group.isFolded
            notifyDataSetChanged()
            return group.isFolded
        }

    fun updateRooms(rooms: ArrayList<ASPriceDTO>, model: ASHotelDetailPriceListPriceGroupModel) {
        this.model = model
        items.clear()
        items.addAll(rooms)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (model?.isFolded != false) minOf(items.size, 1) else items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemHotelDetailPriceBinding> =
        BindingViewHolder(ItemHotelDetailPriceBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemHotelDetailPriceBinding>, position: Int) {
        ASHotelDetailPriceCardUtil.getInstance().setView(
            holder.binding,
            items[holder.bindingAdapterPosition],
            filterModel,
            rooms,
            true,
            onRoomClick,
            onRoomDetailClick
        )
    }
}
