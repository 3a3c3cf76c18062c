/*
 * Binds one accommodation model into a vertical card's view binding. It fills the image, title,
 * address, type, rating, price and promotion views, wires the wish checkbox to add/remove
 * wish-list requests, and forwards card clicks to the caller. setView takes its price from
 * mainPrice; setRealTimePriceVie takes it from the first entry of priceList and blanks the price
 * area when that list is empty. Both methods flip the model's isWished flag in place, so the model
 * and the checkbox stay in step across rebinds. One shared instance is reached through the
 * companion object.
 */
package kr.co.belrato.waug.ota.waus.viewholder

import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.core.os.bundleOf
import kr.co.belrato.waug.databinding.ListItemWausAccommodationCardVerticalBinding as AccommodationCardBinding
import java.text.DecimalFormat
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthChecker
import kr.co.belrato.waug.firebase.event.FBSendEvent
import kr.co.belrato.waug.model.waus.WAccommodationModel
import kr.co.belrato.waug.model.waus.WausFilterModel
import kr.co.belrato.waug.retofit.internal.InternalAPIController
import kr.co.belrato.waug.util.AlertUtil
import kr.co.belrato.waug.util.ImageLoader
import kr.co.belrato.waug.util.Util
import viewutils.TextViewHelper as WishAnimator
import kr.co.belrato.waug.util.clicksDelay
import kr.co.belrato.waug.views.DrawableSpan

class WausAccommodationCardVerticalUtil {

    /**
     * The JVM initializes this nested object only on first access, so the shared instance is built
     * the first time the companion's lazy instance is read.
     */
    private object SingletonHolder {
        private val sharedInstance = WausAccommodationCardVerticalUtil()

        fun getSharedInstance(): WausAccommodationCardVerticalUtil {
            return sharedInstance
        }
    }

    /**
     * Success sends a "wish_list_add_accommodation" analytics event carrying the id. The error
     * callback is empty, so a failed request changes nothing here and is not shown to the user.
     */
    private fun requestEnableWishList(id: Long) {
        InternalAPIController.getInstance().requestToAddWishListByAccommodation(id)
            .subscribe({
                FBSendEvent.getInstance().sendEvent("wish_list_add_accommodation", bundleOf("accommodation_id" to id))
            }, {
            })
    }

    /**
     * Unlike the add path, no analytics event is sent on success, and errors are ignored too.
     */
    private fun requestDisableWishList(id: Long) {
        InternalAPIController.getInstance().requestToRemoveWishListByAccommodation(id)
            .subscribe({
            }, {
            })
    }

    /**
     * Meant to run on every bind of a possibly reused card. Each view's text or visibility is set
     * on both branches, so nothing from a previous model is left showing.
     */
    @SuppressLint("SetTextI18n")
    fun setView(
        activity: Activity,
        viewBinding: AccommodationCardBinding,
        accommodation: WAccommodationModel,
        filterModel: WausFilterModel,
        emptyModelText: Boolean,
        onRequestSignIn: () -> Unit,
        onClickAccommodation: (WAccommodationModel) -> Unit
    ) {
        ImageLoader.load(activity, accommodation.mainImgUrl, viewBinding.imgAccommodation)

        viewBinding.tvTitle.text = accommodation.title

        viewBinding.cbWish.let { view ->
            view.setOnCheckedChangeListener(null)
            view.isChecked = accommodation.isWished
            view.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked == accommodation.isWished) return@setOnCheckedChangeListener
                if (AuthChecker.isLoggedOut(activity)) {
                    AlertUtil.toast(activity, R.string.need_login)
                    onRequestSignIn.invoke()
                    // When logged out, the box is put back to the model's state and the model is
                    // left unchanged.
                    buttonView.isChecked = accommodation.isWished
                } else {
                    // The model is flipped before the request is sent. Later events and rebinds
                    // therefore compare against the new state, whatever the network result.
                    accommodation.isWished = !accommodation.isWished
                    if(accommodation.isWished) {
                        WishAnimator.animate(buttonView)
                        requestEnableWishList(accommodation.id)
                    } else {
                        requestDisableWishList(accommodation.id)
                    }
                }
            }
        }

        viewBinding.tvAddress.text = accommodation.address

        viewBinding.tvType.text = accommodation.getTypeAndProperties(activity)

        // Either a zero average or a zero count hides both the rating and the review count.
        if(accommodation.rateAvg == 0F || accommodation.rateCnt == 0) {
            viewBinding.tvRate.setVisibility(View.GONE)
            viewBinding.tvCommentCount.setVisibility(View.GONE)
        } else {
            viewBinding.tvRate.setVisibility(View.VISIBLE)
            // The pattern "##.0" always shows one decimal and no forced leading zero. For example,
            // 4.36 gives "4.4", 4 gives "4.0", and 0.5 gives ".5".
            val df = DecimalFormat("##.0")

            viewBinding.tvRate.text = df.format(accommodation.rateAvg)
            viewBinding.tvCommentCount.setVisibility(View.VISIBLE)
            viewBinding.tvCommentCount.text = activity.getString(R.string.term_comment_count, Util.thousandOver(accommodation.rateCnt))
        }

        accommodation.mainPrice.let { price ->
            if(price.isDiscount) {
                viewBinding.tvPromotion.setVisibility(View.VISIBLE)
                val spannableString = SpannableString.valueOf("  " + price.getPromotionText(activity))
                spannableString.setSpan(
                    DrawableSpan(
                        activity, R.drawable.ic_promo_code
                    ),
                    0,
                    1,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                viewBinding.tvPromotion.setText(spannableString)
            } else {
                viewBinding.tvPromotion.setVisibility(View.GONE)
            }

            // Uses the same isDiscount test as the promotion block. The promotion, original price
            // and discount marker are shown or hidden together.
            if(price.isDiscount) {
                viewBinding.tvOriginPrice.setVisibility(View.VISIBLE)
                viewBinding.tvOriginPrice.text = price.originPriceText
            } else {
                viewBinding.tvOriginPrice.setVisibility(View.GONE)
            }

            viewBinding.viewDiscount.setVisibility(if(price.isDiscount) View.VISIBLE else View.GONE)
            viewBinding.tvPrice.text = price.priceText
            // A perNight of 3 shows the per-night text built from that count. A perNight of 1 or
            // less shows the tax-included string instead.
            viewBinding.tvPriceInfo.text = if(filterModel.perNight > 1)  {
                price.getPricePerNightText(activity, filterModel.perNight)
            } else {
                activity.getString(R.string.term_tax_include)
            }
        }

        // emptyModelText set to true hides the model text layout.
        viewBinding.layoutModelText.visibility = if(emptyModelText) View.GONE else View.VISIBLE

        // A click anywhere on the card root passes the model bound in this call to
        // onClickAccommodation.
        viewBinding.root.clicksDelay().subscribe {
            onClickAccommodation.invoke(accommodation)
        }
    }

    /**
     * Same binding as setView, except for the price source. Here the price comes from priceList[0]
     * instead of mainPrice, and later prices in the list are not shown.
     */
    @SuppressLint("SetTextI18n")
    fun setRealTimePriceVie(
        activity: Activity,
        viewBinding: AccommodationCardBinding,
        accommodation: WAccommodationModel,
        filterModel: WausFilterModel,
        emptyModelText: Boolean,
        onRequestSignIn: () -> Unit,
        onClickAccommodation: (WAccommodationModel) -> Unit
    ) {
        ImageLoader.load(activity, accommodation.mainImgUrl, viewBinding.imgAccommodation)

        viewBinding.tvTitle.text = accommodation.title

        viewBinding.cbWish.let { view ->
            view.setOnCheckedChangeListener(null)
            view.isChecked = accommodation.isWished
            view.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked == accommodation.isWished) return@setOnCheckedChangeListener
                if (AuthChecker.isLoggedOut(activity)) {
                    AlertUtil.toast(activity, R.string.need_login)
                    onRequestSignIn.invoke()
                    buttonView.isChecked = accommodation.isWished
                } else {
                    accommodation.isWished = !accommodation.isWished
                    if(accommodation.isWished) {
                        WishAnimator.animate(buttonView)
                        requestEnableWishList(accommodation.id)
                    } else {
                        requestDisableWishList(accommodation.id)
                    }
                }
            }
        }

        viewBinding.tvAddress.text = accommodation.address

        viewBinding.tvType.text = accommodation.getTypeAndProperties(activity)

        if(accommodation.rateAvg == 0F || accommodation.rateCnt == 0) {
            viewBinding.tvRate.setVisibility(View.GONE)
            viewBinding.tvCommentCount.setVisibility(View.GONE)
        } else {
            viewBinding.tvRate.setVisibility(View.VISIBLE)
            val df = DecimalFormat("##.0")

            viewBinding.tvRate.text = df.format(accommodation.rateAvg)
            viewBinding.tvCommentCount.setVisibility(View.VISIBLE)
            viewBinding.tvCommentCount.text = activity.getString(R.string.term_comment_count, Util.thousandOver(accommodation.rateCnt))
        }

        // With an empty priceList the price, promotion and discount views are cleared.
        if(accommodation.priceList.isNotEmpty()) {
            // Only the first price is used. The isNotEmpty check above keeps this index from
            // throwing.
            accommodation.priceList[0].let { price ->
                if (price.isDiscount) {
                    viewBinding.tvPromotion.setVisibility(View.VISIBLE)
                    val spannableString = SpannableString.valueOf("  " + price.getPromotionText(activity))
                    spannableString.setSpan(
                        DrawableSpan(
                            activity, R.drawable.ic_promo_code
                        ),
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    viewBinding.tvPromotion.setText(spannableString)
                } else {
                    viewBinding.tvPromotion.setVisibility(View.GONE)
                }

                if (price.isDiscount) {
                    viewBinding.tvOriginPrice.setVisibility(View.VISIBLE)
                    viewBinding.tvOriginPrice.text = price.originPriceText
                } else {
                    viewBinding.tvOriginPrice.setVisibility(View.GONE)
                }

                viewBinding.viewDiscount.setVisibility(if (price.isDiscount) View.VISIBLE else View.GONE)
                viewBinding.tvPrice.text = price.priceText
                viewBinding.tvPriceInfo.text = if (filterModel.perNight > 1) {
                    price.getPricePerNightText(activity, filterModel.perNight)
                } else {
                    activity.getString(R.string.term_tax_include)
                }
            }
        } else {
            viewBinding.tvPromotion.setVisibility(View.GONE)
            viewBinding.tvOriginPrice.setVisibility(View.GONE)
            viewBinding.viewDiscount.setVisibility(View.GONE)
            // Text is set to empty rather than hiding the views, so tvPrice and tvPriceInfo keep
            // their place in the layout.
            viewBinding.tvPrice.text = ""
            viewBinding.tvPriceInfo.text = ""
        }

        viewBinding.layoutModelText.visibility = if(emptyModelText) View.GONE else View.VISIBLE

        viewBinding.root.clicksDelay().subscribe {
            onClickAccommodation.invoke(accommodation)
        }
    }

    companion object {
        /**
         * lazy makes the first read thread-safe and caches the result, so instance, instance() and
         * getInstance() all return the same object.
         */
        val instance by lazy { SingletonHolder.getSharedInstance() }
        fun instance() = instance
        /**
         * The property instance already compiles to a JVM getter named getInstance. Without the
         * rename, that getter and this function would clash, so Java callers see this function as
         * sharedInstance().
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }
}
