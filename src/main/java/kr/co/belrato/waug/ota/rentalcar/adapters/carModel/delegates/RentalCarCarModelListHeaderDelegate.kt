/*
 * Binds the header row of the car-model list to a checkbox whose state is a CheckType. The
 * starting state comes from the header model. A change on the box and a tap on the header area
 * both report the box's isChecked through onClickAllSelection.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carModel.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carmodelitems.RentalCarCarModelListHeaderModel
import carmodelitems.RentalCarCarModelListItem
import checkbox.CheckType
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarModelListHeaderBindingBinding
import viewholder.BindingViewHolder

class RentalCarCarModelListHeaderDelegate(
    private val onClickAllSelection: (Boolean) -> Unit,
) : AdapterDelegate<ArrayList<RentalCarCarModelListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateRentalCarCarModelListHeaderBindingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun isForViewType(items: ArrayList<RentalCarCarModelListItem>, position: Int): Boolean =
        (items[position] is RentalCarCarModelListHeaderModel)

    override fun onBindViewHolder(
        items: ArrayList<RentalCarCarModelListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        if (holder.binding !is DelegateRentalCarCarModelListHeaderBindingBinding) return

        val binding = holder.binding
        // Looked up at the holder's current adapter position rather than the position argument.
        val item = (items[holder.bindingAdapterPosition] as RentalCarCarModelListHeaderModel)

        binding.checkBox.setChecked(item.checked)

        // Unlike the content rows, this listener has no pressed check, so every time it fires it
        // is reported, whatever caused the change.
        binding.checkBox.setOnCheckedChangeListener { onClickAllSelection.invoke(binding.checkBox.isChecked) }

        // Tapping the header toggles between fully checked and unchecked
        binding.layoutHeader.setOnClickListener {
            // Any state other than Checked, None included, becomes Checked.
            when (binding.checkBox.currentCheckType) {
                CheckType.Checked -> binding.checkBox.setChecked(CheckType.None)
                else -> binding.checkBox.setChecked(CheckType.Checked)
            }

            // The value sent is read back from the box after the new state has been set.
            onClickAllSelection.invoke(binding.checkBox.isChecked)
        }
    }

}
