/*
 * Holds a growing list of goods models for a RecyclerView and passes each row to the shared
 * GoodItemBinder, along with the sign-in, wish-list and item-click callbacks. Callers append with
 * putItems, empty the list with clearAdapter and drop one entry by goods id with removeItem. All
 * three change the same items list and then notify the adapter.
 */
package kr.co.belrato.waug.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binder.GoodItemBinder
import databinding.GoodListItemBinding
import kr.co.belrato.waug.model.internal.goods.InGoodModel
import kr.co.belrato.waug.util.BindingViewHolder

class GoodListVerticalSmallAdapter(
    private val activity: Activity,
    private val onRequestSignIn: () -> Unit,
    private val onClickWishList: ((Long, Boolean) -> Unit)? = null,
    private val onItemClick: ((InGoodModel) -> Unit)? = null
) : RecyclerView.Adapter<BindingViewHolder<GoodListItemBinding>>() {

    private val items = ArrayList<InGoodModel>()

    fun clearAdapter() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    fun putItems(items: ArrayList<InGoodModel>) {
        // Appends rather than replaces, so repeated calls add up; call clearAdapter first to start
        // from an empty list.
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    fun removeItem(goodsId: Long) {
        // Index of the last item with the given goods id
        var targetIndex = -1
        items.forEachIndexed { index, item ->
            if (item.goodsId == goodsId) {
                targetIndex = index
            }
        }
        if (targetIndex != -1) {
            items.removeAt(targetIndex)
            // Only the removed position is notified, so the other rows stay bound; if no id
            // matches, neither the list nor the view changes.
            notifyItemRemoved(targetIndex)
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<GoodListItemBinding>, position: Int) {
        // The model is read at bindingAdapterPosition, and the binder receives the raw item view
        // rather than the typed binding.
        GoodItemBinder.instance().bind(
            activity = activity,
            view = holder.itemView,
            model = items[holder.bindingAdapterPosition],
            onRequestSignIn = onRequestSignIn,
            onClickWishList = onClickWishList,
            onItemClick = onItemClick
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<GoodListItemBinding> =
        BindingViewHolder(GoodListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
}
