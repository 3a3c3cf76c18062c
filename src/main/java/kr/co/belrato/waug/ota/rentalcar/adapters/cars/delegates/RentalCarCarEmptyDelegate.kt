package kr.co.belrato.waug.ota.rentalCar.adapters.cars.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import carlistitems.RentalCarCarEmptyItem
import carlistitems.RentalCarCarListBaseItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.RentalCarCarListEmptyBinding
import viewholder.BindingViewHolder

/** The row that stands alone in the car list when no car is left; it binds nothing. */
class RentalCarCarEmptyDelegate : AdapterDelegate<ArrayList<RentalCarCarListBaseItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = BindingViewHolder(
        RentalCarCarListEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun isForViewType(items: ArrayList<RentalCarCarListBaseItem>, position: Int) =
        items[position] is RentalCarCarEmptyItem

    override fun onBindViewHolder(
        items: ArrayList<RentalCarCarListBaseItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) = Unit
}
