/*
 * Shows the caution-information row of the car detail list. isForViewType claims positions holding
 * RentalCarCarDetailListCautionInfoModel, onCreateViewHolder inflates its binding, and
 * onBindViewHolder copies the model's caution text into a single TextView.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarDetailListCautionInfoBinding
import models.CarDetailItem
import models.RentalCarCarDetailListCautionInfoModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListCautionInfoDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = BindingViewHolder(DelegateRentalCarCarDetailListCautionInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        return viewHolder
    }

    override fun isForViewType(
        items: ArrayList<CarDetailItem>,
        position: Int
    ): Boolean = items[position] is RentalCarCarDetailListCautionInfoModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Both checks return quietly when the holder wraps another binding, so a mismatched holder
        // stays unbound rather than crashing.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateRentalCarCarDetailListCautionInfoBinding ?: return

        // bindingAdapterPosition is the holder's current index in the adapter; the hard cast
        // relies on isForViewType having matched this model type at that index.
        val item = items[holder.bindingAdapterPosition] as RentalCarCarDetailListCautionInfoModel
        binding.tvCautionInfo.text = item.info.cautionInformation
    }
}
