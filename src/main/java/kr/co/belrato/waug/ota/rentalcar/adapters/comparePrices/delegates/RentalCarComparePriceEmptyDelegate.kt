package kr.co.belrato.waug.ota.rentalCar.adapters.comparePrices.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import compareprice.RentalCarComparePriceEmptyItem
import compareprice.RentalCarComparePriceListItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.RentalCarComparePriceListEmptyBinding
import viewholder.BindingViewHolder

/** The row that stands alone in the compare-price list when no agency has a price; it binds nothing. */
class RentalCarComparePriceEmptyDelegate : AdapterDelegate<ArrayList<RentalCarComparePriceListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        RentalCarComparePriceListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<RentalCarComparePriceListItem>, position: Int) =
        items[position] is RentalCarComparePriceEmptyItem

    override fun onBindViewHolder(
        items: ArrayList<RentalCarComparePriceListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
