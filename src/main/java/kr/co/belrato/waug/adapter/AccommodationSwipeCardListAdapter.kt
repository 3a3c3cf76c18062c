/*
 * Shows accommodation DTOs as swipe cards in a RecyclerView, each drawn by the binding's setView
 * extension. The constructor supplies the sign-in and wish-list handlers, while putItems supplies
 * the data and the tap handler together and redraws every row.
 */
package kr.co.belrato.waug.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.AccommodationSwipeCardBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.components.card.product.setView
import viewholder.BindingViewHolder

/**
 * A horizontal row of accommodation swipe cards. putItems replaces the whole list each time; the
 * item-click handler comes with the data, the sign-in and wish-list handlers with the constructor.
 */
class AccommodationSwipeCardListAdapter(
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: (accommodationId: Long, isAdd: Boolean) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<AccommodationSwipeCardBinding>>() {
    /**
     * Null until putItems runs, and putItems may set it back to null; a tap then does nothing,
     * because the card's lambda reads it with ?.invoke.
     */
    private var onClickItem: ((AccommodationDTO) -> Unit)? = null
    /**
     * putItems copies the caller's list in, so later changes to that list only show after another
     * putItems call.
     */
    private val items = arrayListOf<AccommodationDTO>()

    override fun getItemCount(): Int =
        items.size

    fun putItems(items: List<AccommodationDTO>, onClickItem: ((AccommodationDTO) -> Unit)?) {
        this.onClickItem = onClickItem
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AccommodationSwipeCardBinding>, position: Int) {
        val item = items[holder.bindingAdapterPosition]
        // The tap lambda reads onClickItem when the card is tapped, not when it is bound, so cards
        // already on screen use the handler most recently passed to putItems.
        holder.binding.setView(item, onRequestSignIn, onClickWishList) { accommodation ->
            onClickItem?.invoke(accommodation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<AccommodationSwipeCardBinding> {
        val binding = AccommodationSwipeCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }
}
