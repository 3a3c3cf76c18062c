/*
 * Lists titled detail sections whose condition text can hold links. `putItems` replaces the whole
 * list and redraws every row. Binding sets the title and condition, sends link taps to
 * `WebViewActivity`, and gives each row a bottom margin, except the last row, which gets none.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.adapters.prilaVoInfo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemPassDetailInfoBinding
import kr.co.belrato.waug.DimenRes
import kr.co.belrato.waug.webview.WebViewActivity
import me.saket.bettermovementmethod.BetterLinkMovementMethod
import viewholder.BindingViewHolder

class PrilaVoInfoListAdapter : RecyclerView.Adapter<BindingViewHolder<ItemPassDetailInfoBinding>>() {

    class DetailItem(
        val title: String,
        val condition: CharSequence,
    )

    private val items = ArrayList<DetailItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the contents rather than appending, so an empty list clears the view.
     */
    fun putItems(items: List<DetailItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemPassDetailInfoBinding>, position: Int) {
        val context = holder.binding.root.context
        val item = items[holder.bindingAdapterPosition]
        with(holder.binding) {
            txtTitle.text = item.title
            txtCondition.text = item.condition
            txtCondition.apply {
                // Links in the condition text open in the in-app web view
                movementMethod = BetterLinkMovementMethod.newInstance().apply {
                    setOnLinkClickListener { _, link ->
                        WebViewActivity.startActivity(root.context, link)
                        // Returning true marks the link as handled, so no other link handling
                        // runs.
                        true
                    }
                }
            }

            // Every item but the last gets spacing below it
            if (holder.bindingAdapterPosition < this@PrilaVoInfoListAdapter.items.size - 1) {
                root.layoutParams =
                    (root.layoutParams as RecyclerView.LayoutParams).apply {
                        // `getDimension` returns pixels as a float, which `toInt` truncates.
                        bottomMargin = context.resources.getDimension(DimenRes.detail_info_item_spacing).toInt()
                    }
            } else {
                root.layoutParams =
                    (root.layoutParams as RecyclerView.LayoutParams).apply {
                        bottomMargin = 0
                    }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemPassDetailInfoBinding> {
        return BindingViewHolder(
            ItemPassDetailInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
