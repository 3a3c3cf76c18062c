/*
 * Provides the FAQ entry row of the car detail list. It shows no item data. onCreateViewHolder
 * inflates a fixed layout, and onBindViewHolder wires a click on the whole row that opens
 * RentalCarFaqActivity. isForViewType selects this delegate for positions holding
 * RentalCarCarDetailListFaqModel.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarDetailListFaqBinding
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.rentalcar.RentalCarFaqActivity
import models.CarDetailItem
import models.RentalCarCarDetailListFaqModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListFaqDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val viewHolder = BindingViewHolder(DelegateRentalCarCarDetailListFaqBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        return viewHolder
    }

    override fun isForViewType(
        items: ArrayList<CarDetailItem>,
        position: Int
    ): Boolean = items[position] is RentalCarCarDetailListFaqModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // If the holder wraps a different binding, nothing is wired and the row does not respond
        // to clicks.
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateRentalCarCarDetailListFaqBinding ?: return

        val item = items[holder.bindingAdapterPosition] as RentalCarCarDetailListFaqModel

        // clicksDelay turns clicks on the row root into a stream; each click it emits starts the
        // FAQ screen using the row view's own context.
        binding.root.clicksDelay().subscribe {
            RentalCarFaqActivity.start(binding.root.context)
        }
    }
}
