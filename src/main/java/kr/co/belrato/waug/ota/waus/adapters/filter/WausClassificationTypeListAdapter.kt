/*
 * Drives a radio-style list of classification filters over a shared WausFilterModel: row 0 is an
 * "all" choice, and each later row maps to one entry of filterModel.classifications. Checking any
 * row's box writes the choice into the model through setClassificationType and then rebinds every
 * row. Each row's radio state is redrawn from the model on each bind rather than kept in the
 * views.
 */
package kr.co.belrato.waug.ota.waus.adapters.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.BindingViewHolder
import kr.co.belrato.waug.databinding.ListItemWausFilterCheckBinding as ListItemAsHotelTypeBinding
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.model.waus.WausFilterModel
import types.CheckBoxState

class WausClassificationTypeListAdapter(private val filterModel: WausFilterModel):
    RecyclerView.Adapter<BindingViewHolder<ListItemAsHotelTypeBinding>>() {
    override fun getItemCount(): Int {
        // The one extra row is the leading "all" choice, so three classifications give four rows.
        return filterModel.classifications.size + 1
    }

    private fun checkHotelType(id: Long) {
        filterModel.setClassificationType(id)
        // A full rebind is needed because changing one choice can change the checked state shown
        // in every other row.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ListItemAsHotelTypeBinding>,
        position: Int
    ) {
        val binding = holder.binding
        // The first row selects every classification (no filter)
        if (holder.bindingAdapterPosition == 0) {
            // This stays true only when no classification is checked, so the "all" row shows as
            // selected exactly when no single type is chosen.
            var isAllChecked = true
            for (classification in filterModel.classifications) {
                if (classification.isChecked) isAllChecked = false
            }

            binding.cb.setChecked(
                if (isAllChecked) CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected
            )
            binding.cb.setOnCheckedChangeListener { checkHotelType(-1) }
            binding.tv.setText(StringResources.filterAll)
            binding.root.setOnClickListener {
                binding.cb.clearSelection()
            }
        } else {
            // The index is shifted by one past the "all" row, so row 2 reads classifications[1].
            val classification = filterModel.classifications[holder.bindingAdapterPosition - 1]
            binding.cb.setChecked(
                if (classification.isChecked) CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected
            )
            binding.cb.setOnCheckedChangeListener { checkHotelType(classification.id) }
            binding.tv.text = classification.name
            binding.root.setOnClickListener {
                binding.cb.clearSelection()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<ListItemAsHotelTypeBinding> {
        val binding = ListItemAsHotelTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.cb.initState(CheckBoxState.RadioNonSelected)
        return BindingViewHolder(binding)
    }
}
