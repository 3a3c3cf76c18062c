package kr.co.belrato.waug.components.card.product

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import databinding.ComponentCardProductGoodsAgendaBinding as AgendaCardBinding
import databinding.AgendaGoodCardBinding
import databinding.ComponentCardProductGoodsGridBinding
import databinding.ExclusiveGoodCardBinding
import databinding.GoodDescriptionBinding
import databinding.GoodImageBinding
import databinding.ComponentCardProductGoodsRecentBinding as GoodsRecentCardBinding
import databinding.ComponentCardProductGoodsSwipeBinding as GoodsSwipeCardBinding
import databinding.OpeningSoonBinding
import goodsinfo.formatAvailableDate
import goodsinfo.isVideoAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.belrato.core.common.utils.ToastUtils
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.common.utils.getSpToPixel
import kr.co.belrato.core.data.model.response.activities.GoodsDTO
import kr.co.belrato.waug.ColorRes2
import kr.co.belrato.waug.DrawableRes2
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.auth.AuthManager
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.startYoutube
import kr.co.belrato.waug.extensions.utils.strikethrough
import viewutils.TextViewHelper
import imageloader.loadImage
import cardtype.CardType

/**
 * 상품 카드 UI 초기화 함수
 *
 * 주어진 데이터와 조건에 따라 UI 요소들을 설정하는 역할을 합니다.
 */
fun AgendaCardBinding.setView(
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) {
    val type = CardType.Agenda
    layoutGoodImage.setView(
        goods,
        type,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(goods, type)
    layoutContent
        .clicksDelay()
        .subscribe { onClickItem(goods) }
}

/**
 * 상품 카드 UI 초기화 함수
 *
 * 주어진 데이터와 조건에 따라 UI 요소들을 설정하는 역할을 합니다.
 */
fun AgendaGoodCardBinding.setView(
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) {
    val type = CardType.Agenda
    layoutGoodImage.setView(
        goods,
        type,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(goods, type)
    layoutContent
        .clicksDelay()
        .subscribe { onClickItem(goods) }
}

/**
 * 상품 카드 UI 초기화 함수
 *
 * 주어진 데이터와 조건에 따라 UI 요소들을 설정하는 역할을 합니다.
 */
fun ComponentCardProductGoodsGridBinding.setView(
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) {
    val type = CardType.Grid
    layoutGoodImage.setView(
        goods,
        type,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(goods, type)
    layoutContent
        .clicksDelay()
        .subscribe { onClickItem(goods) }
}

/**
 * 상품 카드 UI 초기화 함수
 *
 * 주어진 데이터와 조건에 따라 UI 요소들을 설정하는 역할을 합니다.
 */
fun GoodsSwipeCardBinding.setView(
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) {
    val type = CardType.Swipe
    layoutGoodImage.setView(
        goods,
        type,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(goods, type)
    layoutContent
        .clicksDelay()
        .subscribe { onClickItem(goods) }
}

/**
 * 상품 카드 UI 초기화 함수
 *
 * 주어진 데이터와 조건에 따라 UI 요소들을 설정하는 역할을 합니다.
 */
fun GoodsRecentCardBinding.setView(
    goods: GoodsDTO,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit,
    onClickItem: (GoodsDTO) -> Unit
) {
    // Recent cards reuse the Swipe type, so they get two-line names, an invisible zero origin
    // price and the swipe price margin.
    val type = CardType.Swipe
    layoutGoodImage.setView(
        goods,
        type,
        onRequestSignIn,
        onClickWishList
    )
    layoutDescription.setView(goods, type)
    layoutContent
        .clicksDelay()
        .subscribe { onClickItem(goods) }
}

/**
 * 상품 카드 UI 초기화 함수
 *
 * 주어진 데이터와 조건에 따라 UI 요소들을 설정하는 역할을 합니다.
 */
fun ExclusiveGoodCardBinding.setView(
    goods: GoodsDTO,
    onClickItem: (GoodsDTO) -> Unit
) {
    // The exclusive card has no image section, so its badges are set on its own views here.
    waugOriginalsBadge.isVisible = goods.isShowWaugOriginalsBadge
    waugExperienceBadge.isVisible = goods.isShowWaugExperienceBadge
    /* 상품 설명 레이아웃 */
    layoutDescription.setView(goods, CardType.WaugExclusive)
    /* 클릭 리스너 이벤트 */
    root.clicksDelay()
        .subscribe { onClickItem(goods) }
}

/**
 * 오픈 예정 배지 뷰를 설정하는 확장 함수
 *
 * `visible` 값에 따라 배지를 표시하거나 숨기고,
 * 아젠다 카드인 경우 아젠다용 이미지로 변경합니다.
 *
 * @param visible 배지 표시 여부를 나타내는 `Boolean` 값.
 * @param isAgenda 아젠다 카드인지 여부를 나타내는 `Boolean` 값.
 */
fun OpeningSoonBinding.setView(
    visible: Boolean,
    isAgenda: Boolean
) {
    root.isVisible = visible
    // The image is set even when the badge is hidden, so a reused badge always matches the card
    // type.
    imgOpeningSoon.setImageResource(
        if (isAgenda) DrawableRes2.imgOpeningSoonAgenda else DrawableRes2.imgOpeningSoon
    )
}

/**
 * 아이템 이미지 뷰 설정 함수
 *
 * 아이템 이미지 및 관련 UI 요소들을 아이템의 속성에 따라 설정합니다.
 * UI 요소 (예: 이미지, 뱃지, 위시리스트 버튼) 등을 업데이트하고 클릭 이벤트를 처리합니다.
 *
 * @param item 표시할 아이템의 데이터를 나타내는 [GoodsDTO] 객체.
 * @param type 카드 타입을 나타내는 [CardType] 값.
 */
private fun GoodImageBinding.setView(
    item: GoodsDTO,
    type: CardType,
    onRequestSignIn: () -> Unit,
    onClickWishList: (GoodsDTO, Boolean) -> Unit
) {
    val context = root.context

    /* 오픈 예정 배지 */
    layoutOpeningSoon.setView(item.isComingSoon(), type == CardType.Agenda)
    /* 아이템 이미지 로드 */
    imgGoods.loadImage(item.goodsImageUrl)
    /* 위시리스트 버튼 상태 업데이트 및 클릭 이벤트 처리 */
    btnWishlist.run {
        setImageResource(if (item.isWished) DrawableRes2.icWishlistOn else DrawableRes2.icWishlistOff)
        clicksDelay().subscribe {
            if (AuthManager.isLoggedIn(context)) {
                ToastUtils.showToast(context, StringResources.msgSignInRequired)
                onRequestSignIn()
            } else {
                // This flips isWished on the DTO itself, so the passed object carries the new
                // state before any callback runs.
                item.isWished = !item.isWished
                setImageResource(if (item.isWished) DrawableRes2.icWishlistOn else DrawableRes2.icWishlistOff)
                if (item.isWished) TextViewHelper.playAnimation(this)
                /* 1초 후 변경된 위시리스트 상태 전달 */
                CoroutineScope(Dispatchers.Main).launch {
                    // The callback reads item.isWished when it fires after 1000 ms, not when
                    // tapped. Each tap launches its own delayed call.
                    delay(1000)
                    onClickWishList(item, item.isWished)
                }
            }
        }
    }
    /* YouTube 버튼 클릭 이벤트 설정 */
    btnVideo.run {
        // Visibility is set in both branches so a reused button is never left visible. The click
        // handler is only attached when a video is available.
        if (item.isVideoAvailable()) {
            isVisible = true
            clicksDelay().subscribe {
                context.startYoutube(item.videoUrl)
            }
        } else {
            isVisible = false
        }
    }
    /* 내부적으로 오리지널 관련 레이아웃의 가로 크기를 지정 */
    layoutWaugOriginals.run {
        // The cast requires this view's parent to be a ConstraintLayout. Agenda gets 46dp and
        // every other type gets 62dp.
        val params = layoutParams as ConstraintLayout.LayoutParams
        // This when is used as a value, so adding a CardType value needs a branch here and in the
        // block below.
        params.width = when (type) {
            CardType.Agenda -> getDpToPixel(46f)
            CardType.Grid,
            CardType.Swipe,
            CardType.WaugExclusive -> getDpToPixel(62f)
        }
        layoutParams = params
        isVisible = item.isShowWaugOriginalsBadge
    }
    /* 내부적으로 체험단 관련 레이아웃의 가로 크기를 지정 */
    layoutWaugExperience.run {
        val params = layoutParams as ConstraintLayout.LayoutParams
        params.width = when (type) {
            CardType.Agenda -> getDpToPixel(46f)
            CardType.Grid,
            CardType.Swipe,
            CardType.WaugExclusive -> getDpToPixel(62f)
        }
        layoutParams = params
        isVisible = item.isShowWaugExperienceBadge
    }
    /* 에디터 픽 배지 렌더링 */
    badgeEditorPick.isVisible = item.isEditorPick
    /* 쿠폰 배지 렌더링 */
    badgeCoupon.isVisible = item.isAvailableCoupon
}

/**
 * 아이템 카드의 각 UI 요소를 설정하는 메서드입니다.
 *
 * @param item UI에 표시할 데이터를 담은 아이템 DTO 객체.
 * @param type 아젠다, 그리드, 스와이프 등 카드 타입.
 */
private fun GoodDescriptionBinding.setView(
    item: GoodsDTO,
    type: CardType
) {
    val context = root.context

    /* 이용 가능 날짜 텍스트 설정 */
    textAvailableDate.run {
        text = item.availableDate.formatAvailableDate(context)
        // The colour follows isAvailableToday, not the formatted date text.
        val textColor = if (item.isAvailableToday()) ColorRes2.textAvailableToday else ColorRes2.textAvailableDefault
        setTextColor(ContextCompat.getColor(context, textColor))
    }

    /* 즉시 예약 배지 렌더링 */
    directBookingBadge.isVisible = item.isDirectBooking

    /* 아이템 이름 텍스트 설정 */
    textGoodsName.run {
        text = item.goodsName
        // Only Swipe and WaugExclusive set a line count. Agenda and Grid keep whatever count the
        // layout or an earlier call left.
        if (type == CardType.Swipe) setLines(2)
        else if (type == CardType.WaugExclusive) setLines(1)
    }

    /* 레이팅(별점) 및 리뷰 수 텍스트 설정 */
    layoutRate.setRate(
        item.rateAvg,
        item.commentCount,
        type
    )

    /* 원가 텍스트 설정 */
    textOriginPrice.run {
        if (item.goodsOriginPrice == 0.0) {
            // Only an origin price of exactly 0.0 hides the text. Swipe cards use INVISIBLE so the
            // price row keeps its height, while other card types collapse it with GONE.
            visibility = if (type == CardType.Swipe) View.INVISIBLE else View.GONE
        } else {
            isVisible = true
            text = item.goodsOriginPriceContent.strikethrough()
        }
    }

    /* 판매 가격 텍스트 설정 */
    textSalePrice.run {
        text = item.goodsSalePriceContent
        val params = layoutParams as ConstraintLayout.LayoutParams
        // Only swipe cards with fewer than 200 comments get a bottom margin of 12dp minus 2sp; at
        // density 2 and font scale 1 that is 24 - 4 = 20 px. Every other case sets 0, so a binding
        // set up again for another item drops an earlier margin.
        params.bottomMargin = if (type == CardType.Swipe && item.commentCount < 200) {
            getDpToPixel(12f) - getSpToPixel(2f)
        } else {
            0
        }
        layoutParams = params
    }

    /* 할인 율 텍스트 설정 */
    textDiscount.run {
        // An empty discount hides the view. Text is only set when non-empty, so a hidden view may
        // keep an earlier value.
        if (item.discountText.isEmpty()) {
            isGone = true
        } else {
            isGone = false
            text = item.discountText
        }
    }
}
