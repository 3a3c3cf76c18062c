/*
 * Claims positions holding a CartListKorailHeaderModel and inflates
 * DelegateCartListKorailHeaderBinding for them. The model carries nothing this delegate reads.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cartmodels.CartListItem
import cartmodels.CartListKorailHeaderModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateCartListKorailHeaderBinding
import viewholder.BindingViewHolder

/** Title row of the Renbevan section; its text comes from the layout. */
class CartListRenbevanHeaderDelegate : AdapterDelegate<ArrayList<CartListItem>>() {

    /**
     * Inflated with attachToParent set to false, so the RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateCartListKorailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun isForViewType(items: ArrayList<CartListItem>, position: Int): Boolean =
        items[position] is CartListKorailHeaderModel

    /**
     * Binding does nothing, so every header holder looks the same whatever item it is bound to.
     */
    override fun onBindViewHolder(
        items: ArrayList<CartListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
