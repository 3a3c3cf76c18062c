/*
 * Reads and writes the filter's starRatings map directly, so selections stay in the filter model.
 * Each bind styles a grade from that map. Its click listener flips the grade's entry and redraws
 * only that row.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import databinding.ListItemAsHotelGradeBinding
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.allstay.ASFilterModel
import viewholder.BindingViewHolder

/**
 * The star grades of the hotel filter, 5 stars down to 1 and then "no stars" (grade 0). Tapping
 * a grade selects or clears it in the filter's starRatings; several grades can be selected.
 */
class ASHotelGradeListAdapter(
    private val filterModel: ASFilterModel
) : RecyclerView.Adapter<BindingViewHolder<ListItemAsHotelGradeBinding>>() {
    private val grades = listOf(5, 4, 3, 2, 1, 0)

    override fun getItemCount(): Int = grades.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAsHotelGradeBinding> =
        BindingViewHolder(ListItemAsHotelGradeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAsHotelGradeBinding>, position: Int) {
        val grade = grades[holder.bindingAdapterPosition]
        holder.binding.gradeText.apply {
            text = if (grade == 0) context.getString(StringResources.termNoneStarRate) else context.getString(StringResources.termStar, grade)
            // A grade missing from the map, or a map that is still null, shows as unselected.
            val selected = filterModel.starRatings?.get(grade) == true
            setTextColor(ContextCompat.getColor(context, if (selected) ColorRes2.filter_selected_text else ColorRes2.filter_unselected_text))
            setBackgroundResource(if (selected) DrawableRes2.bg_filter_selected else DrawableRes2.bg_filter_unselected)
            setOnClickListener {
                // On the first tap, when the filter has no map yet, a map is created and stored in
                // it.
                val ratings = filterModel.starRatings ?: hashMapOf<Int, Boolean>().also { filterModel.starRatings = it }
                // A cleared grade is written as false, not removed, so it stays in the map.
                // selected is the state captured at bind, and notifyItemChanged rebinds the row
                // before the next tap can read it.
                ratings[grade] = !selected
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
