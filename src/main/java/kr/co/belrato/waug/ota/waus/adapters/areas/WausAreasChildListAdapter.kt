/*
 * Builds the second-level list of the area picker for one parent area. The first row always covers
 * the whole parent, with every area id the parent reports. After it come one row per distinct
 * dispOrder value among the parent's children, so children that share a dispOrder collapse into a
 * single selectable destination. Rows that match selectedDestination are drawn bold in the
 * selected colour, and a tap passes that row's destination to onClickChild.
 */
package kr.co.belrato.waug.ota.waus.adapters.areas

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.util.keyIterator
import androidx.core.util.set
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemWausAreasChildBinding
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationAreaDTO
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDestinationDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.models.ota.accommodations.getAreaIds
import kr.co.belrato.waug.extensions.models.ota.accommodations.isSelected
import kr.co.belrato.waug.extensions.utils.clicksDelay
import viewholder.BindingViewHolder

class WausAreasChildListAdapter(
    private val selectedDestination: AccommodationDestinationDTO,
    private val onClickChild: (AccommodationDestinationDTO) -> Unit
) : RecyclerView.Adapter<BindingViewHolder<ItemWausAreasChildBinding>>() {

    /**
     * Rebuilt from scratch by each putItems call; position 0 is the "all of parent" row.
     */
    private val items = arrayListOf<AccommodationDestinationDTO>()

    override fun getItemCount() = items.size

    // Groups the child areas by display order, one destination per group
    private fun getChildrenGroupList(area: AccommodationAreaDTO): ArrayList<AccommodationDestinationDTO> {
        // SparseArray keeps its keys sorted, so the groups come out in ascending dispOrder
        // whatever order the children arrive in. For example, children A(2), B(1) and C(2) give
        // "B" with [B.id], then "A . C" with [A.id, C.id].
        val array = SparseArray<ArrayList<AccommodationAreaDTO>>()
        area.children.forEach {
            val key = it.dispOrder
            // The first child seen for a dispOrder starts a new list; later ones are added to it
            // in their original order.
            val list = array[it.dispOrder] ?: arrayListOf()
            list.add(it)
            array[key] = list
        }
        val groups = arrayListOf<AccommodationDestinationDTO>()
        array.keyIterator().forEach {
            val name = getDestinationText(array[it])
            val length = array[it].size
            // Ids keep the same order as the joined titles.
            val ids = ArrayList<Long>(length)
            array[it].forEach { item ->
                ids.add(item.id)
            }
            val destination = AccommodationDestinationDTO(name, ids)
            groups.add(destination)
        }
        return groups
    }

    private fun getDestinationText(list: ArrayList<AccommodationAreaDTO>): String {
        return buildString {
            // The separator goes between titles only, so a group with a single child shows just
            // its title.
            list.forEachIndexed { index, item ->
                append(item.title)
                if (index != list.size - 1) {
                    append(" . ")
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun putItems(context: Context, parent: AccommodationAreaDTO) {
        items.clear()

        // The whole-parent row uses the parent's title twice: inside a formatted string as its
        // label, and as a separate argument.
        val name = context.getString(R.string.area_term_at_all, parent.title)
        val ids = arrayListOf<Long>().apply {
            addAll(parent.getAreaIds())
        }
        val destination = AccommodationDestinationDTO(name, ids, parent.title, true)
        items.add(destination)
        // Groups are added after the whole-parent row.
        items.addAll(getChildrenGroupList(parent))

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ItemWausAreasChildBinding> {
        val binding = ItemWausAreasChildBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ItemWausAreasChildBinding>, position: Int) {
        val binding = holder.binding
        val destination = items[holder.bindingAdapterPosition]

        // Selection comes from comparing with selectedDestination, not from a stored position.
        // Because of that, more than one row can be highlighted at once if several match.
        binding.tvName.text = when (destination.isSelected(selectedDestination)) {
            false -> destination.name
            true -> SpannableString.valueOf(destination.name).apply {
                setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    destination.name.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        binding.tvName.setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                when (destination.isSelected(selectedDestination)) {
                    false -> R.color.text_default
                    true -> R.color.text_selected
                }
            ))

        binding.root.clicksDelay().subscribe {
            onClickChild(destination)
        }
    }
}
