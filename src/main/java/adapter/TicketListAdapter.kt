/*
 * Shows a mixed list through ListAdapter, with rows given by submitList. getItemViewType tells the
 * single header object from the pass rows, and onCreateViewHolder inflates the matching binding.
 * onBindViewHolder casts the holder's binding back to that type and sets the click handlers on
 * each bind. The cart index is worked out at tap time from the list as it then stands.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemPassProductBinding
import databinding.RailEuropePassTicketListHeaderBinding
import kr.co.belrato.waug.ota.weldaLor.pass.adapters.search.bindListInfo
import kr.co.belrato.waug.ota.weldaLor.pass.models.PassProductListItem
import viewholder.BindingViewHolder

/**
 * The passes a pass search found: a header whose pass-type key opens the pass types
 * ([onChooseColorClick]), then a card per pass with its price for [passengerCount] travellers;
 * a card's Swiss Family Card note calls [onMoreInfoClick], its select button [onAddToCart] with the
 * pass's index among the found passes.
 */
class TicketListAdapter(
    private val passengerCount: Int?,
    private val onChooseColorClick: () -> Unit,
    private val onMoreInfoClick: () -> Unit,
    private val onlySwissFamilyCard: Boolean,
    private val onAddToCart: (Int) -> Unit,
) : ListAdapter<PassProductListItem, RecyclerView.ViewHolder>(Diff) {

    /**
     * The when has no else branch, so it compiles only while these two cases cover every kind of
     * list item.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        PassProductListItem.HeaderItem -> TYPE_HEADER
        is PassProductListItem.ProductRowItem -> TYPE_PRODUCT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            BindingViewHolder(RailEuropePassTicketListHeaderBinding.inflate(inflater, parent, false))
        } else {
            BindingViewHolder(ItemPassProductBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder is a BindingViewHolder. The casts below hold
        // because getItemViewType and onCreateViewHolder pair each kind of item with its layout.
        val binding = (holder as BindingViewHolder<*>).binding
        when (val item = getItem(position)) {
            PassProductListItem.HeaderItem ->
                (binding as RailEuropePassTicketListHeaderBinding).btnPassType.setOnClickListener { onChooseColorClick() }
            is PassProductListItem.ProductRowItem -> {
                // Counts the pass rows before pos, turning an adapter position into the pass's
                // index. With the header at 0 and passes at 1 to 3, a tap at position 2 gives
                // subList(0, 2) = [header, pass], so index 1.
                val productIndex = { pos: Int -> currentList.subList(0, pos).count { it is PassProductListItem.ProductRowItem } }
                (binding as ItemPassProductBinding).bindListInfo(
                    item.product, passengerCount, onlySwissFamilyCard,
                    onClickSwitzerlandCardGuide = onMoreInfoClick,
                    onSelectPass = {
                        val pos = holder.bindingAdapterPosition
                        if (pos != RecyclerView.NO_POSITION) onAddToCart(productIndex(pos))
                    },
                )
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<PassProductListItem>() {
        /**
         * Identity and contents are both plain equality, so a pass whose fields change is treated
         * as removed and inserted, not as updated.
         */
        override fun areItemsTheSame(oldItem: PassProductListItem, newItem: PassProductListItem) = oldItem == newItem
        override fun areContentsTheSame(oldItem: PassProductListItem, newItem: PassProductListItem) = oldItem == newItem
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PRODUCT = 1
    }
}
