/*
 * An adapter delegate for the cart list that handles CartListKorailItemModel rows. It inflates the
 * Korail item binding and, on each bind, hands the contentTicketCard view, the model at the
 * holder's adapter position and this delegate's onCheckedItem to the CartTorsaBexRenderer
 * singleton.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cartmodels.CartListItem
import cartmodels.CartListKorailItemModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateCartListKorailItemBinding
import renbevan.CartTorsaBexRenderer
import viewholder.BindingViewHolder

/**
 * Renbevan ticket row. All drawing and check handling is left to the shared CartTorsaBexRenderer.
 */
class CartListRenbevanItemDelegate(private val onCheckedItem: (Boolean) -> Unit):
    AdapterDelegate<ArrayList<CartListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateCartListKorailItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Matches only CartListKorailItemModel, so other row types fall through to other delegates.
     */
    override fun isForViewType(items: ArrayList<CartListItem>, position: Int): Boolean =
        items[position] is CartListKorailItemModel

    override fun onBindViewHolder(
        items: ArrayList<CartListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>) {
        // If the holder is not a BindingViewHolder or its binding has another type, the bind does
        // nothing.
        if(holder is BindingViewHolder<*>) {
            (holder.binding as? DelegateCartListKorailItemBinding)?.let { binding ->
                CartTorsaBexRenderer.getInstance().render(
                    view = binding.contentTicketCard,
                    item = items[holder.bindingAdapterPosition] as CartListKorailItemModel,
                    onCheckedItem = onCheckedItem
                )
            }
        }
    }
}
