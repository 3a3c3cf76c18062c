package kr.co.belrato.waug.components.card.product

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import hj.GoodsMapCardBinding
import imageloader.loadImage
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.extensions.utils.strikethrough

/**
 * The goods card over the map: image, name, rate with review count, price (the consumer price
 * struck through above it when higher) and the wish toggle. A wish tap asks for sign-in
 * ([onRequestSignIn]) when signed out; otherwise it flips the wish and reports it
 * ([onClickWishList]). A tap on the card reports the goods ([onClickItem]).
 */
fun setView(
    binding: GoodsMapCardBinding,
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) {
    binding.run {
        imageGoods.loadImage(goods.goodsImageUrl, area = true)
        textGoodsName.text = goods.goodsName
        textRate.isVisible = goods.commentCount > 0
        textRate.text = "★ ${goods.rateAvg} (${goods.commentCount})"
        textOriginPrice.isVisible = goods.goodsOriginPrice > goods.goodsSalePrice && goods.goodsOriginPriceContent.isNotEmpty()
        textOriginPrice.text = goods.goodsOriginPriceContent.strikethrough()
        textPrice.text = goods.goodsSalePriceContent

        fun showWish() = imageWish.setImageDrawable(
            ContextCompat.getDrawable(root.context, if (goods.isWished) R.drawable.ic_wish_on else R.drawable.ic_wish_off)
        )
        showWish()
        imageWish.setOnClickListener {
            if (AuthManager.isSignedOut(root.context)) {
                onRequestSignIn()
            } else {
                goods.isWished = !goods.isWished
                showWish()
                onClickWishList(goods, goods.isWished)
            }
        }
        root.setOnClickListener { onClickItem(goods) }
    }
}

/** [setView] called on the card's binding, as the area map does (its card is bound in another package). */
fun databinding.GoodsMapCardBinding.setView(
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) = setView(GoodsMapCardBinding.bind(root), goods, onRequestSignIn, onClickWishList, onClickItem)
