/*
 * Renders the placeholder row for an EmptyListModel in the outer list and picks its image from the
 * code string given to the constructor. The delegate claims a position only when the item there is
 * an EmptyListModel. It then wraps a freshly inflated empty-state binding in a BindingViewHolder.
 * On bind it either sets one of three drawables or hides the image, and it touches nothing else in
 * the layout.
 */
package kr.co.belrato.waug.list.delegates.ota.waus.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import kr.co.belrato.waug.databinding.WausListEmptyBinding as AsListEmptyBinding
import listitem.ListItem
import kr.co.belrato.waug.R
import empty.EmptyListModel

/**
 * The code is fixed for each delegate instance, so every empty row this delegate binds takes the
 * same branch. It is compared by exact, case-sensitive string match.
 */
class WausListEmptyListDelegate(private val code: String) : AdapterDelegate<ArrayList<ListItem>>() {
    override fun isForViewType(items: ArrayList<ListItem>, position: Int): Boolean {
        return items[position] is EmptyListModel
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
        // still lets the layout's params be resolved against it.
        val binding = AsListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(
        items: ArrayList<ListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        (holder as? BindingViewHolder<*>)?.let {
            (it.binding as? AsListEmptyBinding)?.let { binding ->
                when (code) {
                    "hotel" -> {
                        // Each recognised code pairs a drawable with an explicit VISIBLE. For
                        // example, "hotel" selects img_activity_empty_hotel.
                        binding.image.setImageResource(R.drawable.img_activity_empty_hotel)
                        binding.image.visibility = View.VISIBLE
                    }
                    "camping_glamping" -> {
                        binding.image.setImageResource(R.drawable.img_activity_empty_camping)
                        binding.image.visibility = View.VISIBLE
                    }
                    "pension_poolvilla" -> {
                        binding.image.setImageResource(R.drawable.img_activity_empty_pension)
                        binding.image.visibility = View.VISIBLE
                    }
                    else -> {
                        // Any other code hides the image with GONE, so it takes no layout space
                        // rather than leaving a blank area.
                        binding.image.visibility = View.GONE
                    }
                }
            }
        }
    }
}
