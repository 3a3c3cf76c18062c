/*
 * Shows the miscellaneous-information row of the car detail list. isForViewType claims positions
 * holding RentalCarCarDetailListEtcInfoModel, onCreateViewHolder inflates the row binding, and
 * onBindViewHolder writes the model's etcInformation into one TextView.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarDetailListEtcInfoBinding
import models.CarDetailItem
import models.RentalCarCarDetailListEtcInfoModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListEtcInfoDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = BindingViewHolder(DelegateRentalCarCarDetailListEtcInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        return viewHolder
    }

    override fun isForViewType(
        items: ArrayList<CarDetailItem>,
        position: Int
    ): Boolean = items[position] is RentalCarCarDetailListEtcInfoModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder that is not a BindingViewHolder with this binding type is skipped without
        // error.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateRentalCarCarDetailListEtcInfoBinding ?: return

        // The hard cast is only reached for positions that isForViewType accepted, so it expects
        // this model type there.
        val item = items[holder.bindingAdapterPosition] as RentalCarCarDetailListEtcInfoModel
        // The text is assigned as-is, so unlike the cancellation row no HTML is parsed.
        binding.tvEtcInfo.text = item.info.etcInformation
    }
}
