/*
 * Keeps its own list of references to the sight objects. Each row is styled from its sight's
 * checkedType, and a tap flips that field and redraws only the tapped row.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import checkbox.CheckType
import databinding.ListItemAreaFilterSightBinding
import kr.co.belrato.core.data.model.response.areas.AreaSightDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import viewholder.BindingViewHolder

/**
 * The sights of the area filter; tapping one checks or clears it. The check state is written into
 * the sight objects themselves, which belong to the filter model.
 */
class AreaFilterAreaSightListAdapter : RecyclerView.Adapter<BindingViewHolder<ListItemAreaFilterSightBinding>>() {
    private val items = arrayListOf<AreaSightDTO>()

    /**
     * Copies the references, not the sights, so checks made here show in every list that holds the
     * same objects.
     */
    fun putItems(sights: List<AreaSightDTO>) {
        items.clear()
        items.addAll(sights)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAreaFilterSightBinding> =
        BindingViewHolder(ListItemAreaFilterSightBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAreaFilterSightBinding>, position: Int) {
        val sight = items[holder.bindingAdapterPosition]
        holder.binding.tvSight.apply {
            text = sight.sightsName
            // Only Checked counts as checked. Any other CheckType shows unselected, and a tap on
            // it sets Checked.
            val checked = sight.checkedType == CheckType.Checked
            setTextColor(ContextCompat.getColor(context, if (checked) ColorRes2.filter_selected_text else ColorRes2.filter_unselected_text))
            setBackgroundResource(if (checked) DrawableRes2.bg_filter_selected else DrawableRes2.bg_filter_unselected)
            setOnClickListener {
                sight.checkedType = if (checked) CheckType.None else CheckType.Checked
                // The position is read at tap time, not captured at bind, so the right row is
                // redrawn even if positions have shifted.
                notifyItemChanged(holder.bindingAdapterPosition)
            }
        }
    }
}
