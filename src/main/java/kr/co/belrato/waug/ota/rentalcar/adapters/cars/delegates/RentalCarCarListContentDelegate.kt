/*
 * Binds one car-list row from a RentalCarCarListContentModel: the row's car model supplies the
 * photo and name, its lowest rental cost supplies the agency, coupon, rating, price, insurance and
 * tags, and the item's own cancel info supplies the cancellation line. onCreateViewHolder wraps
 * the inflated content binding in a BindingViewHolder, isForViewType claims only content-model
 * positions, and onBindViewHolder fills the views. The three constructor callbacks are tied to
 * taps on the agency name, the compare-price button and the whole row.
 */
package kr.co.belrato.waug.ota.rentalCar.adapters.cars.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import viewholder.BindingViewHolder
import databinding.RentalCarCarListContentBinding
import carlistitems.RentalCarCarListBaseItem
import carlistitems.RentalCarCarListContentModel
import java.text.DecimalFormat
import kr.co.belrato.core.data.model.response.ota.rentalCars.RentalCarDTO
import kr.co.belrato.core.data.model.response.ota.rentalCars.cards.RentalCarCardDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.strikethrough
import agencyinfo.toAgencyInfoText
import rentalcost.toCouponOrSaleText
import imageloader.loadImage
import util.formatPrice
import util.formatInt as formatWithComma
import io.reactivex.rxjava3.functions.Consumer as ClickConsumer

class RentalCarCarListContentDelegate(
    private val onClickAgency: (RentalCarCardDTO) -> Unit,
    private val onClickComparePrice: (RentalCarDTO) -> Unit,
    private val onClickCar: (RentalCarCardDTO) -> Unit
) : AdapterDelegate<ArrayList<RentalCarCarListBaseItem>>() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = RentalCarCarListContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BindingViewHolder(binding)
    }

    override fun isForViewType(items: ArrayList<RentalCarCarListBaseItem>, position: Int): Boolean {
        return items[position] is RentalCarCarListContentModel
    }

    /**
     * The lint suppression covers the compare-button label, which is built by joining two resource
     * strings with a space.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(
        items: ArrayList<RentalCarCarListBaseItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // Holders that are not a BindingViewHolder are left untouched, and the when below binds
        // only a RentalCarCarListContentBinding, so any other binding type is skipped.
        holder as? BindingViewHolder<*> ?: return
        when (val binding = holder.binding) {
            is RentalCarCarListContentBinding -> {
                with(binding) {
                    val context = root.context
                    // The item is read at the position argument.
                    val item = items[position] as RentalCarCarListContentModel

                    val rentalCarModel = item.card

                    // carModel.imgUrlList must hold at least one URL, because first() on an empty
                    // list throws NoSuchElementException.
                    val carModel = rentalCarModel.carModel
                    val rentalCost = rentalCarModel.lowestRentalCost

                    //[START] 차량 데이터
                    imgCar.loadImage(carModel.imgUrlList.first())
                    txtCarName.text = carModel.name
                    //[END] 차량 데이터

                    //[START] 렌트카 업체 데이터
                    txtAgencyInfo.text = rentalCost.agency.toAgencyInfoText(context)
                    txtAgencyName.text = rentalCost.agency.name
                    //[END] 렌트카 업체 데이터

                    //[START] 쿠폰 or 할인 데이터
                    txtCouponOrSale.text = rentalCost.toCouponOrSaleText(context)
                    // GONE collapses the coupon line when neither a coupon nor a sale applies,
                    // while the rating and original-price views below use INVISIBLE and keep their
                    // space.
                    txtCouponOrSale.visibility = if (rentalCost.isApplyCouponOrSale()) View.VISIBLE else View.GONE
                    //[END] 쿠폰 or 할인 데이터

                    //[START] 업체 평점 데이터
                    if (rentalCost.agency.reviewSummary.rateCnt == 0) {
                        // With a rateCnt of zero there is nothing to average, so rating and count
                        // are hidden but still hold their place in the layout.
                        txtRating.visibility = View.INVISIBLE
                        txtReviewCount.visibility = View.INVISIBLE
                    } else {
                        txtRating.visibility = View.VISIBLE
                        txtReviewCount.visibility = View.VISIBLE
                        // The pattern always keeps one decimal and a leading digit, so 4 shows as
                        // "4.0" and 4.27 as "4.3".
                        val df = DecimalFormat("#0.0")
                        val ratingText = df.format(rentalCost.agency.reviewSummary.rateAvg)
                        txtRating.text = ratingText

                        val reviewCntText = formatWithComma(rentalCost.agency.reviewSummary.rateCnt)
                        txtReviewCount.text = context.getString(R.string.rental_car_review_count, reviewCntText)
                    }
                    //[END] 업체 평점 데이터

                    //[START] 가격 데이터
                    if (rentalCost.isApplyCouponOrSale()) {
                        // The original price is struck through only when isApplyCouponOrSale() is
                        // true, so the crossed-out figure appears only beside a reduced salePrice.
                        txtOriginalPrice.visibility = View.VISIBLE
                        txtOriginalPrice.text = formatPrice(formatWithComma(rentalCost.originalPrice)).strikethrough()
                    } else {
                        txtOriginalPrice.visibility = View.INVISIBLE
                    }
                    txtInsurance.text = context.getString(R.string.rental_car_insurance, rentalCost.insurance.name)
                    txtSalePrice.text = formatPrice(formatWithComma(rentalCost.salePrice))
                    //[END] 가격 데이터

                    //[START] 차량 추가 정보 데이터
                    tagView.setTags(rentalCost.car.tags)
                    // Cancel info comes from the list item itself, not from the card's rental
                    // cost.
                    if (item.cancelInfo.isShowCancelInfo) {
                        txtCancelInfo.visibility = View.VISIBLE
                        txtCancelInfo.text = item.cancelInfo.getCancelInfoText(context)
                    } else {
                        txtCancelInfo.visibility = View.GONE
                    }

                    // The button is hidden only when exactly one rental cost exists, so an empty
                    // rentalCosts list still shows it.
                    btnShowAgencyPrices.visibility = if (rentalCarModel.rentalCosts.size == 1) {
                        View.GONE
                    } else View.VISIBLE
                    // For three costs this reads as the agency-count string formatted with 3, a
                    // space, then the compare-price string.
                    btnShowAgencyPrices.text = "${context.getString(R.string.rental_car_agency_count, rentalCarModel.rentalCosts.size)} ${context.getString(R.string.rental_car_compare_price)}"
                    //[END] 차량 추가 정보 데이터

                    //[START] onclick
                    txtAgencyName.clicksDelay().subscribe(ClickConsumer {
                        // The agency tap hands back the whole card, while the compare button below
                        // passes only card.carModel and the row tap passes the card again.
                        onClickAgency.invoke(rentalCarModel)
                    })
                    btnShowAgencyPrices.clicksDelay().subscribe(ClickConsumer {
                        onClickComparePrice.invoke(rentalCarModel.carModel)
                    })
                    root.clicksDelay().subscribe(ClickConsumer {
                        onClickCar.invoke(rentalCarModel)
                    })
                    //[END] onclick
                }
            }
        }

    }

}
