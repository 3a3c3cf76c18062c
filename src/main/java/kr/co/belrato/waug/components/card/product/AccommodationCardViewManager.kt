/*
 * Binds an accommodation onto several card layouts: Agenda, Grid, the plain card, the wish list
 * item and two swipe layouts. Each public binder passes the same accommodation to two private
 * binders, one for the image part (photo, discount badge, wish button) and one for the description
 * part (address, title, rating, price, tags). It then routes a click on the content or root to
 * onClickItem. The priceAvailable flag picks the price source for both parts: the first priceList
 * entry, or mainPrice. The card type decides whether an empty row stays INVISIBLE, so Swipe keeps
 * its space, or becomes GONE. The wish state lives in the accommodation's mutable isWished field,
 * which the image binder reads and flips.
 */
package kr.co.belrato.waug.components.card.product

import android.text.Spannable
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import cardtype.CardType
import databinding.AccommodationCardBinding
import databinding.AccommodationDescriptionBinding
import databinding.AccommodationImageBinding
import databinding.AccommodationSwipeCardBinding
import databinding.AccommodationSwipeListBinding
import databinding.AccommodationWishListItemBinding
import databinding.ComponentCardProductAccommodationAgendaBinding
import databinding.ComponentCardProductAccommodationGridBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.common.utils.getSpToPixel
import kr.co.belrato.core.common.utils.showToast
import kr.co.belrato.core.data.model.response.ota.accommodations.AccommodationDTO
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.extensions.models.ota.accommodations.getOriginPriceText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPriceText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPromotionText
import kr.co.belrato.waug.extensions.models.ota.accommodations.getPricePerNightText
import kr.co.belrato.waug.extensions.models.ota.accommodations.isDiscount
import kr.co.belrato.waug.extensions.models.ota.accommodations.getTagInfo
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.model.waus.WausFilterModel
import viewutils.TextViewHelper.playAnimation as animateWished
import imageloader.loadImage

/**
 * usePriceList goes to both binders, so the discount badge and the price text always read the same
 * source. The filter is used only for the per-night price, and only Agenda cards show that.
 */
fun ComponentCardProductAccommodationAgendaBinding.setView(
    accommodation: AccommodationDTO,
    filter: WausFilterModel,
    usePriceList: Boolean,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: (AccommodationDTO) -> Unit
) {
    layoutImage.setView(
        accommodation,
        usePriceList,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(
        accommodation,
        filter,
        CardType.Agenda,
        usePriceList
    )

    // The callback receives the same accommodation instance whose isWished the wish button flips,
    // so it sees the current wish state.
    layoutContent.clicksDelay().subscribe {
        onClickItem.invoke(accommodation)
    }
}

/**
 * Shared last step of both price paths in the description binder. When there is no discount, Swipe
 * keeps the promotion and original-price rows as INVISIBLE so swipe cards keep equal heights,
 * while other types collapse them with GONE.
 */
private fun setPriceInfoView(
    b: AccommodationDescriptionBinding,
    cardType: CardType,
    isDiscount: Boolean,
    originPriceInfo: Spannable,
    priceInfo: String,
    promotionInfo: String,
    pricePerNightInfo: String? = null,
) {
    // 할인 정보가 있을 때는 프로모션(할인) 정보를 표시
    b.tvPromotion.apply {
        if (isDiscount) {
            isVisible = true
            text = promotionInfo
        } else {
            visibility =
                if (cardType == CardType.Swipe) {
                    View.INVISIBLE
                } else {
                    View.GONE
                }
        }
    }

    // 할인 정보가 있을 때는 할인 적용 전 숙소 가격을 보여줌.
    b.tvOriginPrice.apply {
        if (isDiscount) {
            isVisible = true
            text = originPriceInfo
        } else {
            visibility = if (cardType != CardType.Swipe) {
                View.GONE
            } else {
                View.INVISIBLE
            }
        }
    }

    // 총 금액
    b.tvPrice.text = priceInfo

    // 1박 금액 (Agenda 카드에서만 노출)
    b.tvPricePerNight.run {
        isVisible = cardType == CardType.Agenda
        // The text is set even when the row is hidden. The mainPrice path passes null here.
        text = pricePerNightInfo
    }
}

/**
 * Binds a Grid card (one cell of a two-column list): the price list for the discount badge and the
 * price, the description laid out as a Grid card. [isWished] is the state the wish button starts
 * from.
 */
fun ComponentCardProductAccommodationGridBinding.setView(
    accommodation: AccommodationDTO,
    isWished: Boolean,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: (AccommodationDTO) -> Unit
) {
    // Overwrites whatever wish state the DTO carried, so the icon and the first toggle start from
    // isWished.
    accommodation.isWished = isWished
    layoutImage.setView(
        accommodation,
        true,
        onRequestSignIn,
        onClickWishList
    )
    // Grid cards show no per-night price, the only part that reads the filter.
    layoutDescription.setView(
        accommodation,
        WausFilterModel(),
        CardType.Grid,
        true
    )

    layoutContent.clicksDelay().subscribe {
        onClickItem.invoke(accommodation)
    }
}

/**
 * [AccommodationCardBinding.setView] with the card passed first, the way the map screens call it
 * (their layouts include the card under the app package's binding of the same layout).
 */
@JvmName("setAccommodationCardView")
fun setView(
    binding: kr.co.belrato.waug.databinding.AccommodationCardBinding,
    accommodation: AccommodationDTO,
    filter: WausFilterModel,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: (AccommodationDTO) -> Unit
) = AccommodationCardBinding.bind(binding.root)
    .setView(accommodation, filter, onRequestSignIn, onClickWishList, onClickItem)

/**
 * Uses the price list and the Agenda description layout, so this card shows the per-night row as
 * well.
 */
fun AccommodationCardBinding.setView(
    accommodation: AccommodationDTO,
    filter: WausFilterModel,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: (AccommodationDTO) -> Unit
) {
    layoutImage.setView(
        accommodation,
        true,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(
        accommodation,
        filter,
        CardType.Agenda,
        true
    )

    layoutContent.clicksDelay().subscribe {
        onClickItem.invoke(accommodation)
    }
}

/**
 * Uses the Grid description layout, so the per-night text computed from the filter stays hidden.
 * Clicks are taken on the root rather than on a content layout.
 */
fun AccommodationWishListItemBinding.setView(
    accommodation: AccommodationDTO,
    filter: WausFilterModel,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: (AccommodationDTO) -> Unit
) {
    layoutImage.setView(
        accommodation,
        true,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(
        accommodation,
        filter,
        CardType.Grid,
        true
    )

    root.clicksDelay().subscribe {
        onClickItem.invoke(accommodation)
    }
}

/**
 * With priceAvailable false, both the badge and the price come from mainPrice. A null onClickItem
 * makes a root click do nothing.
 */
fun AccommodationSwipeCardBinding.setView(
    accommodation: AccommodationDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: ((AccommodationDTO) -> Unit)?
) {
    layoutImage.setView(
        accommodation,
        false,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(
        accommodation,
        WausFilterModel(),
        CardType.Swipe,
        false
    )

    root.clicksDelay().subscribe {
        onClickItem?.invoke(accommodation)
    }
}

/**
 * Binds the same way as the swipe card, but the item callback is required.
 */
fun AccommodationSwipeListBinding.setView(
    accommodation: AccommodationDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
    onClickItem: (AccommodationDTO) -> Unit
) {
    layoutImage.setView(
        accommodation,
        false,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(
        accommodation,
        WausFilterModel(),
        CardType.Swipe,
        false
    )

    root.clicksDelay().subscribe {
        onClickItem.invoke(accommodation)
    }
}

/**
 * Image part of every card. priceAvailable decides whether the discount badge reads the first
 * priceList entry or mainPrice.
 */
private fun AccommodationImageBinding.setView(
    accommodation: AccommodationDTO,
    priceAvailable: Boolean,
    onRequestSignIn: () -> Unit,
    onClickWishList: (Long, Boolean) -> Unit,
) {
    this.imgAccommodation.loadImage(accommodation.mainImgUrl)
    this.imgDiscount.apply {
        setImageResource(
            if (accommodation.isAccommodationConventionTarget) {
                // Convention targets get their own discount badge image. The badge's visibility is
                // still decided by the price below.
                DrawableRes2.badge_discount_convention
            } else {
                DrawableRes2.badge_discount
            }
        )
        isVisible = if (priceAvailable) {
            // An empty price list hides the badge.
            accommodation.priceList.firstOrNull()?.isDiscount() ?: false
        } else {
            accommodation.mainPrice.isDiscount()
        }
    }
    this.btnWishlist.apply {
        setImageResource(
            if (accommodation.isWished) {
                DrawableRes2.ic_wishlist_on
            } else {
                DrawableRes2.ic_wishlist_off
            }
        )

        // Each bind creates its own job holder, captured only by this click subscription, so a
        // cancel reaches only calls made through this button's handler.
        var wishJob: Job? = null
        clicksDelay().subscribe {
            val context = this@setView.root.context

            // A signed-out user gets a toast and the sign-in request, and isWished is left
            // unchanged.
            if (AuthManager.needsSignIn(context)) {
                showToast(context, StringResources.msg_sign_in_required)
                onRequestSignIn.invoke()
            } else {
                // The flip is stored on the DTO, so a later bind of the same object starts from
                // the new icon.
                accommodation.isWished = !accommodation.isWished
                setImageResource(
                    if (accommodation.isWished) {
                        DrawableRes2.ic_wishlist_on
                    } else {
                        DrawableRes2.ic_wishlist_off
                    }
                )
                if (accommodation.isWished) {
                    // The animation plays only when turning the wish on.
                    animateWished(this@apply)
                }

                // The icon changes at once, but the callback runs one second later. A new click
                // cancels the pending call, and the call reads isWished when its delay ends.
                wishJob?.cancel()
                wishJob = CoroutineScope(Dispatchers.Main).launch {
                    // Example: two clicks 0.5 s apart cancel the first job, and one call goes out
                    // one second after the second click with the final state.
                    delay(1000L)
                    onClickWishList.invoke(accommodation.id, accommodation.isWished)
                }
            }
        }
    }
    // The convention marker follows the same flag as the badge image.
    this.viewConventionTarget.isVisible = accommodation.isAccommodationConventionTarget
}

/**
 * Description part. priceAvailable picks priceList or mainPrice, and cardType controls hiding,
 * line count, tag content and the tag margin.
 */
private fun AccommodationDescriptionBinding.setView(
    accommodation: AccommodationDTO,
    filter: WausFilterModel,
    cardType: CardType,
    priceAvailable: Boolean
) {
    val context = root.context

    // address
    tvAddress.apply {
        // An address of only spaces counts as empty.
        if (accommodation.address.trim().isNotEmpty()) {
            isVisible = true
            text = accommodation.address
        } else {
            visibility = if (cardType == CardType.Swipe) {
                View.INVISIBLE
            } else {
                View.GONE
            }
        }
    }
    tvTitle.apply {
        text = accommodation.title

        if (cardType == CardType.Swipe) {
            // Only Swipe sets a line count. Other types leave the title's line setting as it is.
            setLines(1)
        }
    }

    // reviews
    layoutRate.setRate(accommodation.rateAvg, accommodation.rateCnt, cardType)

    // hotel info
    if (priceAvailable) {
        // Only the first price entry is shown. With an empty list the empty-price layout replaces
        // the price layout.
        accommodation.priceList.firstOrNull()?.let { price ->
            layoutPrice.isVisible = true
            layoutEmptyPrice.isVisible = false

            val isDiscount = price.isDiscount()
            val originPrice = price.getOriginPriceText()
            val totalPrice = price.getPriceText()
            val promotionInfo = price.getPromotionText(context)
            val pricePerNight: String? =
                if (filter.perNight > 1) {
                    price.getPricePerNightText(
                        context,
                        filter.perNight
                    )
                } else {
                    context.getString(StringResources.price_per_night_single)
                }

            setPriceInfoView(
                this,
                cardType,
                isDiscount,
                originPrice,
                totalPrice,
                promotionInfo,
                pricePerNight
            )
        } ?: run {
            layoutPrice.isVisible = false
            layoutEmptyPrice.isVisible = true
        }
    } else {
        // This path leaves the visibility of layoutPrice and layoutEmptyPrice unchanged and passes
        // no per-night text.
        accommodation.mainPrice.run {
            val isDiscount = isDiscount()
            val originPrice = getOriginPriceText()
            val totalPrice = getPriceText()

            setPriceInfoView(
                this@setView,
                cardType,
                isDiscount,
                originPrice,
                totalPrice,
                getPromotionText(context),
                null
            )
        }
    }

    tagContainer.apply {
        val propertyClassifications: List<String> = accommodation.getTagInfo("property")

        // The tag row is hidden only when the classification name is blank and there are no
        // property tags.
        if (accommodation.classification.name.trim().isEmpty() && propertyClassifications.isEmpty()) {
            isVisible = false
        } else {
            isVisible = true
            setIsTagViewClickable(false)

            // Example: classification "Hotel" with property tags ["Hotel", "Pool"] gives ["Hotel",
            // "Pool"] off Swipe and ["Hotel"] on Swipe. The filter drops the duplicate name.
            val tags = mutableListOf(accommodation.classification.name).let {
                if (cardType == CardType.Swipe) {
                    // Swipe Card View 에서는 숙소 자체 Classification만 노출
                    it
                } else {
                    it.addAll(propertyClassifications.filterNot { keyword -> keyword == accommodation.classification.name })
                    it
                }
            }
            setTags(tags)
        }
    }

    (tagContainer.layoutParams as LinearLayoutCompat.LayoutParams).apply {
        val spPixel = when {
            // 200 is also where setRate starts giving the review count a level and padding, so
            // below it Swipe adds 12dp minus 2sp under the tags.
            cardType == CardType.Swipe && accommodation.rateCnt < 200 ->
                getDpToPixel(12f) - getSpToPixel(2f)

            else -> 0
        }
        bottomMargin = spPixel
        // The edited params are assigned back so the view applies the new margin.
        tagContainer.layoutParams = this
    }
}
