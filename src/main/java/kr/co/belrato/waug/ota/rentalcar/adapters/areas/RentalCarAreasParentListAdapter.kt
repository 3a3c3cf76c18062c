/*
 * Lists the top-level areas, with one row highlighted by index. putItems finds the parent whose
 * children include selectedArea's id, stores its index in selectedPosition and replaces the rows.
 * Each bind compares a row's position with selectedPosition to choose bold text and the selected
 * color. A tap calls onClickParent, moves selectedPosition to the tapped row and redraws every
 * row.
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
import databinding.RentalCarAreaParentItemBinding
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarAreaDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.extensions.utils.clicksDelay

class RentalCarAreasParentListAdapter(
    private val selectedArea: RentalCarAreaDTO?,
    private val onClickParent: (dto: RentalCarAreaDTO) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<RentalCarAreaParentItemBinding>>() {

    private val items: ArrayList<RentalCarAreaDTO> = arrayListOf()
    /**
     * Starts at 0, so the first row is highlighted when selectedArea is null or no child matches.
     * If no child matches on a later putItems, the previous value is kept.
     */
    private var selectedPosition = 0

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Inside this method, items is the parameter and shadows the field, so the scan runs over the
     * incoming list before it replaces the stored rows.
     */
    fun putItems(items: ArrayList<RentalCarAreaDTO>) {
        // Select the parent whose children contain the selected area
        selectedArea?.let { dto ->
            items.forEachIndexed { i, area ->
                for (child in area.children) {
                    if (dto.id == child.id) {
                        selectedPosition = i
                        // The break only leaves the loop over one parent's children, and the outer
                        // loop goes on. If the id sits under parents 1 and 3, selectedPosition
                        // ends as 3.
                        break
                    }
                }
            }
        }
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<RentalCarAreaParentItemBinding>, position: Int) {
        holder.binding.apply {
            val b = items[holder.bindingAdapterPosition]
            root.apply {
                // root is itself the text view, so the title and color are set on it directly.
                text = if (selectedPosition == holder.bindingAdapterPosition) {
                    SpannableString.valueOf(b.title).apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, b.title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    b.title
                }
                setTextColor(
                    ContextCompat.getColor(context, if (selectedPosition == holder.bindingAdapterPosition) ColorRes2.colorSelected else ColorRes2.colorUnselected)
                )
            }
            root.clicksDelay().subscribe {
                onClickParent(b)
                // onClickParent runs while selectedPosition still points at the old row. The index
                // is updated only after the callback.
                selectedPosition = holder.bindingAdapterPosition
                // A full redraw repaints both the old and the new highlighted row.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<RentalCarAreaParentItemBinding> {
        return BindingViewHolder(
            RentalCarAreaParentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
