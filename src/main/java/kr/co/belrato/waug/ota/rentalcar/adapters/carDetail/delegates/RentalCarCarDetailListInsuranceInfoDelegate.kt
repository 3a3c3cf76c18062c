/*
 * Displays the insurance section of the car detail list. onCreateViewHolder inflates the layout
 * and attaches a nested RentalCarInsuranceListAdapter to its inner RecyclerView once per holder.
 * onBindViewHolder reuses that adapter and feeds it the insurance of each rental cost in the item.
 * It also wires a button that opens a web page of insurance details.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carDetail.RentalCarInsuranceListAdapter
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.DelegateRentalCarCarDetailListInsuranceInfoBinding
import kr.co.belrato.core.common.utils.toArrayList
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.webview.WebViewActivity
import models.CarDetailItem
import models.RentalCarCarDetailListInsuranceInfoModel
import viewholder.BindingViewHolder
import java.util.Locale

class RentalCarCarDetailListInsuranceInfoDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = DelegateRentalCarCarDetailListInsuranceInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The nested adapter is created here rather than during binding, so a recycled holder
        // keeps a single adapter; onBindViewHolder casts to this type and depends on it being
        // present.
        binding.recyclerView.adapter = RentalCarInsuranceListAdapter()

        val viewHolder = BindingViewHolder(binding)
        return viewHolder
    }

    override fun isForViewType(
        items: ArrayList<CarDetailItem>,
        position: Int
    ): Boolean = items[position] is RentalCarCarDetailListInsuranceInfoModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        if (holder !is BindingViewHolder<*>) return
        val binding = holder.binding as? DelegateRentalCarCarDetailListInsuranceInfoBinding ?: return

        val item = items[holder.bindingAdapterPosition] as RentalCarCarDetailListInsuranceInfoModel
        val adapter = binding.recyclerView.adapter as RentalCarInsuranceListAdapter
        // Produces one insurance entry per rental cost, in the same order; for example, three
        // costs give a three-element list, and an empty rentalCosts gives an empty list.
        adapter.putItems(item.rentalCosts.map { it.insurance }.toArrayList())

        // The page address embeds the device's language code from Locale.getDefault().language,
        // such as "en", which is read when the click happens. The page title comes from a string
        // resource.
        binding.btnInsuranceInfo.setOnClickListener {
            binding.root.context.let { context ->
                WebViewActivity.startActivity(context, "https://m.travel-company.example/${Locale.getDefault().language}/rental-cars/insurance-infos?waugApp=true", context.getString(StringResources.insuranceInfoTitle))
            }
        }
    }
}
