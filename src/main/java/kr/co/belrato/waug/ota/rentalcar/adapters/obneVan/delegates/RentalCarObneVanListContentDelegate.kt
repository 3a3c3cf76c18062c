/*
 * Binds one car entry in the price section: its image, agency address, name, original and sale
 * prices, discount, cancel info, tags and divider. A tap passes the car's ModelPriceDTO back to
 * the adapter's onClickCar. The "~" after the sale price comes from hasMorePrice. That method
 * expands every combination of insurance and delivery option into a total price, so the sale price
 * shows as a starting price only when those totals differ.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.obneVan.delegates

import agency.addressText
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import databinding.RentalCarAgencyDetailListContentBinding
import imageloader.load
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.ModelPriceDTO
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.strikethrough
import models.RentalCarAgencyDetailListContentModel
import models.RentalCarAgencyDetailListModel
import price.discountText
import price.originalPriceText
import price.salePriceText
import viewholder.BindingViewHolder

class RentalCarObneVanListContentDelegate(

    private val onClickCar: (ModelPriceDTO) -> Unit

) : AdapterDelegate<ArrayList<RentalCarAgencyDetailListModel>>() {

    /**
     * Builds one total for each insurance (sale price plus insurance price), plus one more for
     * each delivery option on top of that total. It returns true when more than one distinct total
     * exists. Example: sale 50000 with insurances of 0 and 10000 and no delivery options gives
     * {50000, 60000}, so the result is true. With no insurances the list stays empty, so the
     * result is false.
     */
    private fun hasMorePrice(model: RentalCarAgencyDetailListContentModel) = model.modelPrice().let {

        val prices = arrayListOf<Int>()
        it.insurances.forEach { insurance ->

            val salePriceWithInsurance = it.price.salePrice + insurance.salePrice
            prices.add(salePriceWithInsurance)
            model.obneVan().deliveryList.forEach { delivery ->

                prices.add(salePriceWithInsurance + delivery.price)

            }

        }
        prices.distinct().size > 1

    }

    override fun onCreateViewHolder(parent: ViewGroup) = BindingViewHolder(

        RentalCarAgencyDetailListContentBinding.inflate(

            LayoutInflater.from(parent.context),
            parent,
            false

        )

    )

    override fun isForViewType(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int
    ) = (
            items[position] is RentalCarAgencyDetailListContentModel
    )

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<RentalCarAgencyDetailListModel>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {

        if (holder is BindingViewHolder<*> && holder.binding is RentalCarAgencyDetailListContentBinding) with(holder) {

            with(binding as RentalCarAgencyDetailListContentBinding) {

                val context = root.context
                // The item is read at bindingAdapterPosition, not at the position parameter.
                val model = items[bindingAdapterPosition] as RentalCarAgencyDetailListContentModel

                val carModel = model.modelPrice().carModel
                // first() throws if the car has no image URLs.
                imgCar.load(carModel.imgUrlList.first())
                txtAddress.text = model.obneVan().addressText(context)
                txtCarName.text = carModel.name
                txtOriginalPrice.apply {

                    if (model.modelPrice().isApplyCouponOrSale) {

                        isVisible = true
                        text = model.modelPrice().originalPriceText.strikethrough()

                    }
                    else {

                        // Invisible rather than gone keeps the row's space, so the sale price does
                        // not shift between cars with and without a discount.
                        isInvisible = true

                    }

                }
                txtSalePrice.text = buildString {

                    append(model.modelPrice().salePriceText)
                    // hasMorePrice recomputes every price combination on each bind.
                    if (hasMorePrice(model)) {

                        append("~")

                    }

                }
                txtDiscount.apply {

                    text = model.modelPrice().discountText(context)
                    // The discount uses the same flag as the struck-through original price, so the
                    // two always show or hide together.
                    isVisible = model.modelPrice().isApplyCouponOrSale

                }
                if (model.requiredData().isShowCancelInfo) {

                    txtCancelInfo.isVisible = true
                    txtCancelInfo.text = model.requiredData().getCancelInfoText(context)

                }
                else {

                    txtCancelInfo.isVisible = false

                }
                viewTags.setTags(model.modelPrice().price.tags)
                divider.isVisible = model.isDividerVisible()
                // The tap sends the whole ModelPriceDTO, not just the price or the car model.
                root.clicksDelay().subscribe { onClickCar(model.modelPrice()) }

            }

        }

    }

}
