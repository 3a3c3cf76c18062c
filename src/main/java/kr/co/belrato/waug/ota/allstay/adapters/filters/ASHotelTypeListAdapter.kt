/*
 * Shows hotel types as radio rows, with an extra "all" row at position 0 ahead of
 * filterModel.hotelTypes. Choosing a row calls filterModel.setHotelType with that type's id, or
 * with -1 from the all row. Every row is then rebound so each radio reflects the model's checked
 * flags.
 */
package kr.co.belrato.waug.ota.allstay.adapters.filters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import viewholder.BindingViewHolder

import databinding.ListItemAsHotelTypeBinding

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.allstay.ASFilterModel

import types.CheckBoxState

class ASHotelTypeListAdapter(
    private val filterModel: ASFilterModel
) : RecyclerView.Adapter<BindingViewHolder<ListItemAsHotelTypeBinding>>() {

    private fun checkHotelType(type: Int) {
        filterModel.setHotelType(type)
        // A full refresh is needed because selecting one row changes how other rows look.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // One more than the type count, for the leading all row; an empty type list still shows
        // that row.
        return filterModel.hotelTypes.size + 1
    }

    override fun onBindViewHolder(holder: BindingViewHolder<ListItemAsHotelTypeBinding>, position: Int) {
        val binding = holder.binding

        with (holder.bindingAdapterPosition) {
            //첫 번째 필터는 항상 전체선택
            if (this == 0) {
               // The all row shows as selected exactly when no hotel type is checked.
               binding.radio.setChecked(
                   if (filterModel.hotelTypes.filter { it.isChecked }.isEmpty())
                       CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected)
                binding.radio.setOnCheckedChangeListener {
                    checkHotelType(-1)
                }
                binding.label.setText(R.string.as_hotel_type_all)
                binding.root.setOnClickListener {
                    // A tap on the row goes through the radio's toggle, so the row and the radio
                    // act as one control.
                    binding.radio.toggle()
                }
            }
            else {
                // Shifts past the all row: position 2 reads hotelTypes[1].
                val dto = filterModel.hotelTypes[holder.bindingAdapterPosition - 1]
                binding.radio.setChecked(
                    if (dto.isChecked) CheckBoxState.RadioSelected else CheckBoxState.RadioNonSelected)
                binding.radio.setOnCheckedChangeListener {
                    checkHotelType(dto.id)
                }
                binding.label.text = dto.name
                binding.root.setOnClickListener {
                    binding.radio.toggle()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ListItemAsHotelTypeBinding> {
        val binding = ListItemAsHotelTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Sets the radio's check type once at creation. Each bind then applies the selected or
        // unselected state.
        binding.radio.setCheckType(CheckBoxState.RadioNonSelected)
        return BindingViewHolder(binding)
    }

}
