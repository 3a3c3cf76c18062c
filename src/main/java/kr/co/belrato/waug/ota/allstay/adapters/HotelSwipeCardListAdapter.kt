package kr.co.belrato.waug.ota.allstay.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import databinding.CardProductHotelGridBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.ota.allStay.hotels.ASHotelDTO
import kr.co.belrato.waug.extensions.models.ota.allStay.hotels.prices.getPriceText
import viewholder.BindingViewHolder

/**
 * Horizontal hotel cards: photo, name and the hotel's first price ("-" when it has none).
 * putItems replaces the whole list. A tap on a card first runs the listener given with the items,
 * then opens the hotel through [onClickHotel].
 */
class HotelSwipeCardListAdapter(
    private val onClickHotel: (ASHotelDTO) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<CardProductHotelGridBinding>>() {
    private var onClickItem: (() -> Unit)? = null
    private val items = arrayListOf<ASHotelDTO>()

    override fun getItemCount(): Int =
        items.size

    /**
     * Replaces the items and the click listener together. Passing null leaves only [onClickHotel].
     */
    fun putItems(items: List<ASHotelDTO>, onClickItem: (() -> Unit)?) {
        this.onClickItem = onClickItem
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<CardProductHotelGridBinding>, position: Int) {
        val hotel = items[holder.bindingAdapterPosition]
        holder.binding.run {
            imgHotel.load(hotel.thumbnail)
            tvHotelName.text = hotel.name
            tvPrice.text = hotel.hotelPrices.firstOrNull()?.getPriceText(root.context) ?: "-"
            tvPerNight.isVisible = false
            root.setOnClickListener {
                onClickItem?.invoke()
                onClickHotel(hotel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<CardProductHotelGridBinding> {
        val binding = CardProductHotelGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
