package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.RentalCarAgencyDetailListExtraBinding
import models.RentalCarAgencyDetailListExtraModel
import models.RentalCarAgencyDetailListModel
import viewholder.BindingViewHolder

/** Stands in the car section when the search found no car at the agency; it binds nothing. */
class RentalCarObneVanListExtraDelegate : AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        RentalCarAgencyDetailListExtraBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<RentalCarAgencyDetailListModel>, position: Int) =
        items[position] is RentalCarAgencyDetailListExtraModel

    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
