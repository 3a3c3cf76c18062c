/*
 * Renders the provider information row for a RentalCarAgencyDetailListProviderInfoModel, showing
 * name, telephone, address and email. As in the other delegates, the adapter calls isForViewType
 * to send rows here, onCreateViewHolder to inflate the binding and onBindViewHolder to fill it. No
 * clicks are handled.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.DelegateRentalCarAgencyDetailListProviderInfoBinding
import kr.co.belrato.waug.StringResources
import models.RentalCarAgencyDetailListModel
import models.RentalCarAgencyDetailListProviderInfoModel

class RentalCarObneVanListProviderInfoDelegate : AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return BindingViewHolder(
            DelegateRentalCarAgencyDetailListProviderInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun isForViewType(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int
    ): Boolean {
        return items[position] is RentalCarAgencyDetailListProviderInfoModel
    }

    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // If the holder or binding is of another type, the method returns early and the row keeps
        // its previous text.
        val viewHolder = holder as? BindingViewHolder<*> ?: return
        val binding = viewHolder.binding as? DelegateRentalCarAgencyDetailListProviderInfoBinding ?: return
        val context = binding.root.context
        // Reads the model at bindingAdapterPosition; the cast throws if it is not a provider info
        // model.
        val model = items[viewHolder.bindingAdapterPosition] as RentalCarAgencyDetailListProviderInfoModel
        val providerInfo = model.providerInfo

        // Each field goes through its own format string resource with the raw value as the only
        // argument; empty values are not checked and are formatted as they are.
        binding.providerName.text = context.getString(StringResources.providerNameFormat, providerInfo.name)
        binding.tel.text = context.getString(StringResources.providerTelFormat, providerInfo.tel)
        binding.address.text = context.getString(StringResources.providerAddressFormat, providerInfo.address)
        binding.email.text = context.getString(StringResources.providerEmailFormat, providerInfo.email)
    }

}
