/*
 * Binds one pass product row layout in four modes: search list, summary, purchased booking and
 * selected booking. Each public binder fills the shared header through bindPassType, sets the
 * label and Swiss card guide text, then chooses which of layoutListInfo, layoutPassInfo and
 * btnDetailInfo to show. Only the list mode fills prices and the traveler count. Only the
 * purchased and selected modes fill the pass info block. Because every mode sets the visibility of
 * all three sections, a recycled row does not keep sections from its previous mode.
 */
package kr.co.belrato.waug.ota.weldaLor.pass.adapters.search

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import databinding.ItemPassProductBinding
import kr.co.belrato.core.common.utils.getDpToPixel
import kr.co.belrato.core.data.entity.orders.detail.PassBookingDetailEntity
import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity
import kr.co.belrato.core.data.model.response.orders.v2.details.WeldaLorBookingDTO
import kr.co.belrato.waug.ColorResources
import kr.co.belrato.waug.StringResources
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.extensions.utils.strikethrough
import kr.co.belrato.waug.temp.toActivationPeriodText
import kr.co.belrato.waug.temp.travelClassToText
import kr.co.belrato.waug.temp.useDateTypeText
import imageloader.loadImage
import utils.setTextWithCondition
import utils.setVisible

/**
 * Makes the pass type badge visible on every call, then picks its text, text color and background
 * tint together from the continuous flag.
 */
fun ItemPassProductBinding.bindPassType(isContinuous: Boolean) {
    val context = root.context
    txtPassType.visibility = View.VISIBLE
    if (isContinuous) {
        txtPassType.text = context.getString(StringResources.continuousPassType)
        txtPassType.setTextColor(ContextCompat.getColor(context, ColorResources.continuousPassText))
        txtPassType.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.continuousPassBackground))
    } else {
        txtPassType.text = context.getString(StringResources.nonContinuousPassType)
        txtPassType.setTextColor(ContextCompat.getColor(context, ColorResources.nonContinuousPassText))
        txtPassType.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.nonContinuousPassBackground))
    }
}

fun ItemPassProductBinding.bindLogo(logoUrl: String) {
    // An empty URL hides the logo instead of loading it, so no blank image slot is shown.
    if (logoUrl.isEmpty()) {
        imgLogo.isVisible = false
    } else {
        imgLogo.isVisible = true
        imgLogo.loadImage(logoUrl, true, isCircle = false)
    }
}

fun ItemPassProductBinding.bindBookingNumber(bookingNumber: String) {
    // Builds text such as the label, then " : 12345"; the condition lambda checks only that the
    // booking number is non-empty.
    txtBookingNumber.setTextWithCondition(
        text = root.context.getString(StringResources.bookingNumberLabel) + " : " + bookingNumber,
        condition = { bookingNumber.isNotEmpty() },
    )
}

//스위스 패스 가이드 텍스트 노출여부, 동행 승객수, 커버리지, 원패스 이름
fun ItemPassProductBinding.bindListInfo(
    data: PassOffersEntity.PassProductEntity,
    travelerCount: Int?,
    onlySwissFamilyCard: Boolean,
    onClickSwitzerlandCardGuide: () -> Unit,
    onSelectPass: () -> Unit,
) {
    bindPassType(data.isContinuous)
    bindLogo(data.logoUrl)
    txtLabel.text = data.label
    txtWithSwitzerlandCard.setVisible(onlySwissFamilyCard)
    txtWithSwitzerlandCard.clicksDelay().subscribe { onClickSwitzerlandCardGuide.invoke() }

    // List mode shows only the price and traveler section and hides the pass info block and the
    // detail button.
    layoutListInfo.isVisible = true
    layoutPassInfo.isVisible = false
    btnDetailInfo.isVisible = false

    // Hides the count when it is null or 0, so 3 travelers shows the count and 0 shows nothing.
    txtTravelerCount.setVisible(travelerCount != null && travelerCount != 0)
    txtTravelerCount.text =
        txtTravelerCount.context.getString(StringResources.countOfPeopleFormat).format(travelerCount)
    // With no coupon price, the lowest price is the main price. With a coupon, the coupon price
    // becomes the main price and the lowest price is shown struck through beside it.
    if (data.couponPrice.isEmpty()) {
        viewCoupon.isVisible = false
        txtPrice.text = data.lowestPrice
        txtOriginalPrice.isVisible = false
    } else {
        viewCoupon.isVisible = true
        txtPrice.text = data.couponPrice
        txtOriginalPrice.isVisible = true
        txtOriginalPrice.text = data.lowestPrice.strikethrough()
    }

    btnSelect.clicksDelay().subscribe { onSelectPass.invoke() }
}

//스위스 패스 가이드 텍스트 노출여부, 커버리지, 원패스 이름
fun ItemPassProductBinding.bindSummaryInfo(
    data: PassOffersEntity.PassProductEntity,
    isSwissFamilyCard: Boolean,
    onClickSwitzerlandCardGuide: () -> Unit,
) {
    bindPassType(data.isContinuous)
    bindLogo(data.logoUrl)
    txtLabel.text = data.label
    txtWithSwitzerlandCard.setVisible(isSwissFamilyCard)
    txtWithSwitzerlandCard.clicksDelay().subscribe { onClickSwitzerlandCardGuide.invoke() }

    // Summary mode hides all three optional sections, leaving only the header, label and guide
    // text.
    layoutListInfo.isVisible = false
    layoutPassInfo.isVisible = false
    btnDetailInfo.isVisible = false
}

//스위스 패스 가이드 텍스트 노출여부, 커버리지, 원패스 이름, 스위스 패스 정보(이용 가능일, 적용 기한, 예약번호, 구입 패스 종류)
fun ItemPassProductBinding.bindPurchasedInfo(
    bookingModel: WeldaLorBookingDTO,
    onClickSwitzerlandCardGuide: () -> Unit,
    onClickDetailInfo: () -> Unit,
) {
    // Without booking detail info the binder returns before touching any view, so the row keeps
    // whatever it showed before.
    val bookingDetailInfo = bookingModel.bookingDetailInfo ?: return
    val context = root.context

    root.setBackgroundColor(context.getColor(ColorResources.itemBackground))
    // Expects the root to be inside a parent that supplies MarginLayoutParams. The params are
    // assigned back so the 10dp bottom margin takes effect.
    val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.bottomMargin = getDpToPixel(10f)
    root.layoutParams = layoutParams

    bindPassType(bookingDetailInfo.isContinuous)
    // The booking id is converted to text here; bindBookingNumber decides whether it is shown from
    // that text.
    bindBookingNumber(bookingModel.id.toString())
    txtLabel.text = bookingDetailInfo.label
    txtWithSwitzerlandCard.setVisible(bookingDetailInfo.isSwissFamilyCard)
    txtWithSwitzerlandCard.clicksDelay().subscribe { onClickSwitzerlandCardGuide.invoke() }

    layoutListInfo.isVisible = false
    layoutPassInfo.isVisible = true
    btnDetailInfo.isVisible = true

    txtUseDateType.text = bookingDetailInfo.useDateTypeText(context)
    txtTravelClass.text = bookingDetailInfo.travelClassToText(context)
    // The activation period is formatted here from the entity using the year-month-date-days
    // pattern, unlike bindSelectedInfo, which receives ready-made text.
    txtActivationPeriod.text = bookingDetailInfo.activationPeriod.toActivationPeriodText(
        context.getString(StringResources.yearMonthDateDaysFormat)
    )

    btnDetailInfo.clicksDelay().subscribe { onClickDetailInfo.invoke() }
}

//스위스 패스 가이드, 커버리지, 원패스 이름, 스위스 패스 정보(이용 가능일, 적용 기한)
fun ItemPassProductBinding.bindSelectedInfo(
    data: PassBookingDetailEntity,
    activationPeriod: String,
    isSwissFamilyCard: Boolean,
    onClickSwitzerlandCardGuide: (() -> Unit)?,
) {
    val context = root.context
    // Sets the background from the resource id directly, whereas bindPurchasedInfo resolves the
    // color first.
    root.setBackgroundResource(ColorResources.itemBackground)
    bindPassType(data.isContinuous)
    txtLabel.text = data.label
    txtWithSwitzerlandCard.setVisible(isSwissFamilyCard)
    // The callback may be null, in which case tapping the guide text does nothing.
    txtWithSwitzerlandCard.clicksDelay().subscribe { onClickSwitzerlandCardGuide?.invoke() }

    layoutListInfo.isVisible = false
    layoutPassInfo.isVisible = true
    // Selected mode shows the pass info block but no detail button or booking number.
    btnDetailInfo.isVisible = false

    txtUseDateType.text = data.useDateTypeText(context)
    txtTravelClass.text = data.travelClassToText(context)
    txtActivationPeriod.text = activationPeriod
}
