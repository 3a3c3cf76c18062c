/*
 * Shows the child areas of one parent area and reports taps on them through onClickChild. putItems
 * replaces the whole list with a parent's children and redraws every row. The row whose id matches
 * selectedArea is drawn in bold with the selected color. That selection is fixed at construction,
 * so tapping a row never moves the highlight inside this adapter.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.areas

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import databinding.RentalCarAreaChildItemBinding
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.extensions.utils.clicksDelay

class RentalCarAreasChildListAdapter(
    private val selectedArea: RentalCarAreaDTO?,
    private val onClickChild: (dto: RentalCarAreaDTO) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<RentalCarAreaChildItemBinding>>() {

    private val items: ArrayList<RentalCarAreaDTO> = arrayListOf()

    /**
     * Matches by id rather than by object, so an equal area from another list still counts as
     * selected. With no selectedArea, no row is highlighted.
     */
    private fun isSelected(compare: RentalCarAreaDTO): Boolean {
        selectedArea?.let {
            return compare.id == it.id
        }
        return false
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Drops the current rows before adding the parent's children. A parent with no children leaves
     * the list empty.
     */
    fun putItems(parent: RentalCarAreaDTO) {
        items.clear()
        items.addAll(parent.children)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<RentalCarAreaChildItemBinding>, position: Int) {
        holder.binding.apply {
            // The row is read at the holder's current adapter position rather than at the position
            // argument.
            val b = items[holder.bindingAdapterPosition]
            tvTitle.apply {
                text = if (isSelected(b)) {
                    SpannableString.valueOf(b.title).apply {
                        // The bold span runs from 0 to the title's length, so the whole title is
                        // bold.
                        setSpan(StyleSpan(Typeface.BOLD), 0, b.title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    b.title
                }
                setTextColor(
                    ContextCompat.getColor(holder.itemView.context, if (isSelected(b)) ColorRes2.colorSelected else ColorRes2.colorUnselected)
                )
            }
            // The tap hands over the area bound to this row, and the caller decides what to do
            // with it.
            root.clicksDelay().subscribe {
                onClickChild(b)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<RentalCarAreaChildItemBinding> {
        return BindingViewHolder(
            RentalCarAreaChildItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
