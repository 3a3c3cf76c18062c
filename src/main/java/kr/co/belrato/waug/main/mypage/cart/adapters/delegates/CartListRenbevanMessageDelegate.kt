/*
 * An adapter delegate for the cart list that handles CartListKorailMessageModel rows. It sets the
 * message text and wires a tap area that shows or hides the text and switches the icon between the
 * expand and collapse drawables.
 */
package kr.co.belrato.waug.main.mypage.cart.adapters.delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import cartmodels.CartListItem
import cartmodels.CartListKorailMessageModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateCartListKorailMessageBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.firebase.remoteConfig.FBRemoteConfig
import viewholder.BindingViewHolder

/**
 * Info message row for Renbevan items in the cart. The text is read from remote config on each bind.
 */
class CartListRenbevanMessageDelegate: AdapterDelegate<ArrayList<CartListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateCartListKorailMessageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Matches only CartListKorailMessageModel items.
     */
    override fun isForViewType(items: ArrayList<CartListItem>, position: Int): Boolean =
        items[position] is CartListKorailMessageModel

    override fun onBindViewHolder(
        items: ArrayList<CartListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>) {
        if(holder is BindingViewHolder<*>) {
            (holder.binding as? DelegateCartListKorailMessageBinding)?.let { binding ->

                binding.messageText.text = FBRemoteConfig.getInstance().msgCartRenbevanInfo.content

                // Toggles the message and swaps the icon to match the new state
                binding.toggleArea.setOnClickListener {
                    // The icon is chosen from the visibility before the flip. If the text is
                    // visible, ic_expand is set and the text is then hidden. If it is hidden,
                    // ic_collapse is set and the text is shown.
                    binding.toggleIcon.setImageResource(if (binding.messageText.visibility == View.VISIBLE) R.drawable.ic_expand else R.drawable.ic_collapse)
                    // Setting isVisible to false makes the view GONE, so the hidden message takes
                    // no space in the row.
                    binding.messageText.isVisible = !binding.messageText.isVisible
                }
            }
        }
    }
}
