/*
 * Keeps the card list and a single selected position. putItems resets the selection,
 * clearSelection clears it, and a tap moves it; each redraws only the rows whose background
 * changes.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemRepresentationCreditCardBinding
import imageloader.load
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.waug.DrawableResources
import viewholder.BindingViewHolder

/**
 * The representative cards shown above the card spinner. Tapping a card marks it as the only
 * selected one and passes it to onSelected; clearSelection unmarks it when a card is picked
 * elsewhere.
 */
class RepresentationCreditCardListAdapter(
    private val onSelected: (CreditCardsDTO.CreditCard) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemRepresentationCreditCardBinding>>() {
    private val items = ArrayList<CreditCardsDTO.CreditCard>()
    /**
     * NO_POSITION (-1) means no card is selected; at most one position is marked at a time.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    fun putItems(cards: List<CreditCardsDTO.CreditCard>) {
        items.clear()
        items.addAll(cards)
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    fun clearSelection() {
        val previous = selectedPosition
        selectedPosition = RecyclerView.NO_POSITION
        // Only the previously selected row needs redrawing; with nothing selected, no notification
        // is sent.
        if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemRepresentationCreditCardBinding> =
        BindingViewHolder(ItemRepresentationCreditCardBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ItemRepresentationCreditCardBinding>, position: Int) {
        val card = items[holder.bindingAdapterPosition]
        val binding = holder.binding

        // The PNG image address is preferred; an empty one falls back to representationImg.
        binding.ivCard.load(card.representationImgPng.ifEmpty { card.representationImg })
        binding.tvName.text = card.cardName
        binding.root.setBackgroundResource(
            if (holder.bindingAdapterPosition == selectedPosition) DrawableResources.boxSelectedBackground
            else DrawableResources.boxUnselectedBackground
        )

        binding.root.setOnClickListener {
            // Both the old and the new row are redrawn. Moving from card 0 to card 2 notifies 0
            // and then 2, so 0 loses the selected background and 2 gains it. A tap on the card
            // already selected notifies it twice.
            val previous = selectedPosition
            selectedPosition = holder.bindingAdapterPosition
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
            onSelected(card)
        }
    }
}
