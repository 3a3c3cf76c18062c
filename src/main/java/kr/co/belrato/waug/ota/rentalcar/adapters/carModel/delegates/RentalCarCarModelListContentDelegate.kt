/*
 * Binds one car-model row, showing the model's selected state, first image and category. Selection
 * changes are written back into the car-model object held by the item, then reported through
 * onChangeChecked. Either the checkbox or a tap anywhere on the row can change the selection.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carModel.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carmodelitems.RentalCarCarModelListContentModel
import carmodelitems.RentalCarCarModelListItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxbinding4.view.clicks
import databinding.DelegateRentalCarCarModelListContentBindingBinding
import imageloader.loadImage
import viewholder.BindingViewHolder

class RentalCarCarModelListContentDelegate(
    private val onChangeChecked: () -> Unit
) : AdapterDelegate<ArrayList<RentalCarCarModelListItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(DelegateRentalCarCarModelListContentBindingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun isForViewType(items: ArrayList<RentalCarCarModelListItem>, position: Int): Boolean =
        (items[position] is RentalCarCarModelListContentModel)

    override fun onBindViewHolder(
        items: ArrayList<RentalCarCarModelListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders of another type or binding are left untouched.
        if (holder !is BindingViewHolder<*>) return
        if (holder.binding !is DelegateRentalCarCarModelListContentBindingBinding) return

        val binding = holder.binding
        // The item is read at the holder's current adapter position rather than the position
        // argument.
        val item = (items[holder.bindingAdapterPosition] as RentalCarCarModelListContentModel)

        // On a recycled holder the previous item's listener is still attached at this point, but
        // its isPressed check keeps this programmatic set from changing that item.
        binding.checkBox.isChecked = item.carModel.isSelected
        // A car model with no image URL loads no image.
        binding.imgCar.loadImage(item.carModel.imgUrlList.firstOrNull())
        binding.tvCategory.text = item.carModel.category

        // Only changes made by the user's own press update the model
        binding.checkBox.setOnCheckedChangeListener { checkBox, isChecked ->
            if (checkBox.isPressed) {
                item.carModel.isSelected = isChecked
                onChangeChecked.invoke()
            }
        }

        binding.layoutItem.clicks().subscribe {
            // The listener above only acts when the box itself is pressed, so it ignores this
            // programmatic toggle; the model is therefore updated and the callback made here
            // directly.
            binding.checkBox.isChecked = binding.checkBox.isChecked.not()
            item.carModel.isSelected = binding.checkBox.isChecked
            onChangeChecked.invoke()
        }
    }

}
