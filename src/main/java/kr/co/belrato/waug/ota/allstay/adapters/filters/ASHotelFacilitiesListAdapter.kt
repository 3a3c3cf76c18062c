/*
 * Lists facility filters as checkboxes, showing only popular ones while folded and all of them
 * when unfolded. Every lookup reapplies the same filter over filterModel.filters, so a row
 * position indexes the visible subset. Checking a row writes isChecked straight onto the shared
 * filter object, so the model keeps the selection across fold changes.
 */
package kr.co.belrato.waug.ota.allstay.adapters.filters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.ListItemAsHotelFacilitiesBinding

import kr.co.belrato.waug.model.allstay.ASFilterModel

import checkbox.CheckType

class ASHotelFacilitiesListAdapter(
    private val filterModel: ASFilterModel
) : RecyclerView.Adapter<BindingViewHolder<ListItemAsHotelFacilitiesBinding>>() {
    //펼쳐진 상태인지 접혀진 상태인지 여부 (true : 접혀진 상태, false : 펼쳐진 상태)
    private var isFolding = true

    private fun checkFilter(position: Int, isChecked: Boolean) {
        // Recomputes the visible subset so the position maps to the same entry as in binding. For
        // example, filters A (popular), B and C (popular), when folded, give [A, C], so position 1
        // is C. This match holds only if isFolding is unchanged between bind and tap.
        filterModel.filters.filter { if (isFolding) it.isPopular else true }[position].isChecked = isChecked
    }

    fun changeFoldState(isFolding: Boolean) {
        this.isFolding = isFolding
        // Every row is rebuilt because the item count and each position's entry both change with
        // the fold state.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filterModel.filters.filter {
            if (isFolding) it.isPopular else true
        }.size
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAsHotelFacilitiesBinding>, position: Int) {
        val binding = holder.binding
        val dto = filterModel.filters.filter { if (isFolding) it.isPopular else true }[holder.bindingAdapterPosition]

        // The check state comes from the model on each bind, so a recycled row shows the entry now
        // at its position.
        binding.checkBox.setChecked(if (dto.isChecked) CheckType.Checked else CheckType.None)
        binding.nameText.text = dto.name

        binding.checkBox.setOnCheckedChangeListener {
            checkFilter(holder.bindingAdapterPosition, it == CheckType.Checked)
        }
        // A tap anywhere on the row flips the checkbox and then stores the new state, so the model
        // follows the view.
        binding.root.setOnClickListener {
            binding.checkBox.setChecked(
                if (binding.checkBox.currentCheckType == CheckType.Checked) CheckType.None
                else CheckType.Checked
            )
            checkFilter(holder.bindingAdapterPosition,
                binding.checkBox.currentCheckType == CheckType.Checked)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAsHotelFacilitiesBinding> {
        val binding = ListItemAsHotelFacilitiesBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BindingViewHolder(binding)
    }

}
