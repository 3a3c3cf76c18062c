/*
 * Binds one compare-price row of the rental car list. The delegate claims positions that hold a
 * RentalCarComparePriceContentModel and inflates the row binding once per view holder. On each
 * bind it fills the agency, discount, rating, price, insurance and tag views from the model's
 * rentalCost. One check, isApplyCouponOrSale, decides both whether the discount label shows and
 * whether the struck-through original price shows. Clicks on the agency name go to onClickAgency,
 * clicks on the row root go to onClickCar, and both pass the same rentalCost.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.comparePrices.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.RentalCarComparePriceListContentBinding
import java.text.DecimalFormat
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCostDTO
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.strikethrough
import compareprice.RentalCarComparePriceContentModel
import compareprice.RentalCarComparePriceListItem
import pj.AgencyServiceTexts
import pricing.RentalCostPriceTexts
import formatter.PriceFormatter
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

/**
 * The two callbacks are only invoked from click subscriptions made during binding; the delegate
 * does no navigation itself.
 */
class RentalCarComparePriceListContentDelegate(
    private val onClickAgency: (RentalCostDTO) -> Unit,
    private val onClickCar: (RentalCostDTO) -> Unit
) : AdapterDelegate<ArrayList<RentalCarComparePriceListItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        BindingViewHolder(
            RentalCarComparePriceListContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    /**
     * Returning true only for content models lets the delegates manager route every other list
     * item type to its own delegate.
     */
    override fun isForViewType(
        items: ArrayList<RentalCarComparePriceListItem>,
        position: Int
    ): Boolean =
        items[position] is RentalCarComparePriceContentModel

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<RentalCarComparePriceListItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // A holder or binding of any other type falls through both when blocks, and the row is
        // left unbound.
        when (holder) {
            is BindingViewHolder<*> -> {
                when (val binding = holder.binding) {
                    is RentalCarComparePriceListContentBinding -> {
                        val context = binding.root.context

                        // The item is read at bindingAdapterPosition, not the position argument.
                        // The cast throws ClassCastException if that index holds some other item
                        // type.
                        val model = items[holder.bindingAdapterPosition] as
                                RentalCarComparePriceContentModel

                        binding.txtAgencyLabel.text = AgencyServiceTexts.getServices(model.rentalCost.agency, context)

                        binding.txtAgencyName.text = model.rentalCost.agency.name

                        binding.txtDiscount.apply {
                            text = RentalCostPriceTexts.getApplyPriceType(model.rentalCost, context)
                            // GONE removes the discount label from the layout entirely when no
                            // coupon or sale applies.
                            visibility = if (model.rentalCost.isApplyCouponOrSale())
                                View.VISIBLE
                            else
                                View.GONE
                        }

                        // With zero ratings, the rating and count become INVISIBLE rather than
                        // GONE, so they keep their space and unrated rows keep the same layout as
                        // rated ones.
                        if (model.rentalCost.agency.reviewSummary.rateCnt == 0) {
                            binding.txtRating.visibility = View.INVISIBLE
                            binding.txtReviewCount.visibility = View.INVISIBLE
                        } else {
                            binding.txtRating.visibility = View.VISIBLE
                            binding.txtReviewCount.visibility = View.VISIBLE
                            // The "#0.0" pattern always prints exactly one decimal and at least
                            // one integer digit: 4.0 becomes "4.0" and 0.5 becomes "0.5".
                            binding.txtRating.text =
                                DecimalFormat("#0.0").format(
                                    model.rentalCost.agency.reviewSummary.rateAvg
                                )
                            binding.txtReviewCount.text = context.getString(
                                StringResources.reviewCount,
                                PriceFormatter.formatAmount(
                                    model.rentalCost.agency.reviewSummary.rateCnt
                                )
                            )
                        }

                        // The original price appears only beside a discounted sale price.
                        // Otherwise it is INVISIBLE, which keeps its space, unlike the GONE
                        // discount label above.
                        binding.txtOriginalPrice.apply {
                            if (model.rentalCost.isApplyCouponOrSale()) {
                                visibility = View.VISIBLE
                                text = PriceFormatter.withCurrencyUnit(
                                    PriceFormatter.formatAmount(model.rentalCost.originalPrice)
                                ).strikethrough()
                            } else {
                                visibility = View.INVISIBLE
                            }
                        }

                        binding.txtInsurance.text = context.getString(
                            StringResources.insuranceName,
                            model.rentalCost.insurance.name
                        )

                        // The sale price is always shown, formatted with the same two
                        // PriceFormatter steps as the original price but without the
                        // strikethrough.
                        binding.txtSalePrice.text = PriceFormatter.withCurrencyUnit(
                            PriceFormatter.formatAmount(model.rentalCost.salePrice)
                        )

                        binding.tagsView.setTags(model.rentalCost.car.tags)

                        // Each lambda captures the model from this bind, so a click reports the
                        // rentalCost that was bound when the subscription was made.
                        binding.txtAgencyName.clicksDelay().subscribe(ClickConsumer {
                            onClickAgency.invoke(model.rentalCost)
                        })

                        binding.root.clicksDelay().subscribe(ClickConsumer {
                            onClickCar.invoke(model.rentalCost)
                        })
                    }
                }
            }
        }
    }
}
