/*
 * Renders the provider block of the car detail list: when the shared item list holds a
 * ProviderInfoModel at a position, isForViewType routes that position here, onCreateViewHolder
 * inflates a ProviderInfoBinding row, and onBindViewHolder fills its four text views from the
 * model's info, each through its own format string resource.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.carDetail.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.ProviderInfoBinding
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kr.co.belrato.waug.StringResources
import models.CarDetailItem
import models.ProviderInfoModel
import viewholder.BindingViewHolder

class RentalCarCarDetailListProviderInfoDelegate : AdapterDelegate<ArrayList<CarDetailItem>>() {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            ProviderInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )

    override fun isForViewType(items: ArrayList<CarDetailItem>, position: Int): Boolean = items[position] is ProviderInfoModel

    override fun onBindViewHolder(
        items: ArrayList<CarDetailItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        // Holders of another type, or bindings that are not ProviderInfoBinding, are left as they
        // are.
        if (holder is BindingViewHolder<*>) {
            (holder.binding as? ProviderInfoBinding)
                ?.apply {
                    val context = root.context
                    // Reads the item at bindingAdapterPosition instead of the passed position and
                    // casts without a check, relying on isForViewType having sent only
                    // ProviderInfoModel items to this delegate.
                    val model = items[holder.bindingAdapterPosition] as ProviderInfoModel
                    val providerInfo = model.info

                    // The surrounding label text comes from the resource; the model supplies only
                    // the value put into it.
                    nameText.text = context.getString(StringResources.providerNameFormat, providerInfo.name)
                    telText.text = context.getString(StringResources.providerTelFormat, providerInfo.tel)
                    addressText.text = context.getString(StringResources.providerAddressFormat, providerInfo.address)
                    emailText.text = context.getString(StringResources.providerEmailFormat, providerInfo.email)
                }
        }
    }
}
