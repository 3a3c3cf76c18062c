/*
 * Binds the header at the top of the price section. The search button shows the current search
 * conditions and calls onClickSearch when tapped. A count label shows the number from
 * headerModel.count(), but only when that number is above one.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.RentalCarAgencyDetailListHeaderBinding
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import models.RentalCarAgencyDetailListHeaderModel
import models.RentalCarAgencyDetailListModel
import viewholder.BindingViewHolder

class RentalCarObneVanListHeaderDelegate(
    private val onClickSearch: () -> Unit
) : AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    override fun onCreateViewHolder(parent: ViewGroup) = BindingViewHolder(

        RentalCarAgencyDetailListHeaderBinding.inflate(

            LayoutInflater.from(parent.context),
            parent,
            false

        )

    )

    override fun isForViewType(items: ArrayList<RentalCarAgencyDetailListModel>, position: Int) = (
            items[position] is RentalCarAgencyDetailListHeaderModel
    )

    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

        if (holder is BindingViewHolder<*> && holder.binding is RentalCarAgencyDetailListHeaderBinding) with(holder) {

            with(binding as RentalCarAgencyDetailListHeaderBinding) {

                val context = root.context
                val headerModel = (items[bindingAdapterPosition] as RentalCarAgencyDetailListHeaderModel)

                // The button's label is the summary text from the required data, so the search
                // conditions double as the button text.
                btnSearch.text = headerModel.requiredData().getSearchInfoText(context)
                txtCount.apply {

                    // A count of 0 or 1 removes the label from the layout. A count of 3 shows the
                    // rental_car_agency_detail_count string formatted with 3.
                    if (headerModel.count() <= 1) {

                        isGone = true

                    }
                    else {

                        isVisible = true
                        text = context.getString(R.string.rental_car_agency_detail_count, headerModel.count())

                    }

                }
                // The search subscription is set during bind, unlike the detail delegate, which
                // wires its buttons in onCreateViewHolder.
                btnSearch.clicksDelay().subscribe { onClickSearch() }

            }

        }

    }

}
