/*
 * Binds the sections of an order-detail screen (status, order id, goods detail, refund block and
 * contact info) through extension functions on generated view bindings. Each function writes text
 * and visibility onto its binding's views and connects buttons to optional callbacks through
 * clicksDelay subscriptions. A null callback makes the click do nothing. Both refund overloads
 * first hide the button and the refund labels, then let a status string choose the button's look
 * through the private bindButtonUI helper. A status string that neither `when` lists therefore
 * leaves the button hidden.
 */
package kr.co.belrato.waug.components.module

import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat

import databinding.ContactInfoBinding
import databinding.ModuleContentBinding
import databinding.OrderGoodsDetailBinding
import databinding.OrderGoodsStatusBinding
import databinding.OrderIdBinding
import databinding.RefundButtonBinding

import orderstatus.OrderStatusColor

import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsDetailDTO
import kr.co.belrato.core.data.model.response.members.orderGoods.OrderGoodsStatusDTO
import kr.co.belrato.waug.R
import kr.co.belrato.waug.components.header.setView
import kr.co.belrato.waug.components.table.initView
import kr.co.belrato.waug.components.table.setView
import kr.co.belrato.waug.extensions.models.getOrderDateText
import kr.co.belrato.waug.extensions.utils.IndentMarginSpan
import kr.co.belrato.waug.extensions.utils.addToClipboard
import kr.co.belrato.waug.extensions.utils.clicksDelay
import kr.co.belrato.waug.ota.weldaLor.pass.view.addBullet

/**
 * Each pair is handed as-is to the table's initView, so row layout and formatting are decided
 * there, not here.
 */
fun ModuleContentBinding.bindData(title: String, items: List<Pair<String, String>>) {
    layoutHeader.setView(title)
    layoutInfo.initView(items)
}

fun OrderGoodsStatusBinding.setView(status: OrderGoodsStatusDTO) {
    tvStatus.text = status.title
    // The value from OrderStatusColor(status) is passed to ContextCompat.getColor, so it must be a
    // color resource id that the root view's context can resolve.
    tvStatus.setTextColor(ContextCompat.getColor(root.context, OrderStatusColor(status)))
}

/**
 * The copy button is hidden by default. Only when showCopyButton is true is it shown and wired to
 * put orderID on the clipboard under the label "addToClipboard".
 */
fun OrderIdBinding.setView(orderID: String, showCopyButton: Boolean = false) {
    tvOrderId.text = orderID
    if (showCopyButton) {
        btnCopy.visibility = View.VISIBLE
        // The subscription captures the orderID of this call, so a tap copies exactly the id shown
        // in tvOrderId.
        btnCopy.clicksDelay().subscribe {
            root.context.addToClipboard(orderID, "addToClipboard")
        }
    } else {
        btnCopy.visibility = View.GONE
    }
}

fun OrderGoodsDetailBinding.setView(
    title: String,
    orderGoodsDetail: OrderGoodsDetailDTO,
    onShowReservedGoods: (() -> Unit)? = null,
    onShowVoucher: (() -> Unit)? = null,
) {
    layoutHeader.setView(title)
    tvGoodsTitle.text = orderGoodsDetail.goods.title
    layoutOptionInfo.setView(orderGoodsDetail.options)
    // Each optional text row is shown together with its title only when its text is non-empty. An
    // empty string hides both views, so no title is left without a value.
    if (orderGoodsDetail.additionalTimeOption.isNotEmpty()) {
        tvAdditionalTimeOptionTitle.visibility = View.VISIBLE
        tvAdditionalTimeOption.visibility = View.VISIBLE
        tvAdditionalTimeOption.text = orderGoodsDetail.additionalTimeOption
    } else {
        tvAdditionalTimeOptionTitle.visibility = View.GONE
        tvAdditionalTimeOption.visibility = View.GONE
    }
    if (orderGoodsDetail.additionalInputOption.isNotEmpty()) {
        tvAdditionalInputOptionTitle.visibility = View.VISIBLE
        tvAdditionalInputOption.visibility = View.VISIBLE
        tvAdditionalInputOption.text = orderGoodsDetail.additionalInputOption
    } else {
        tvAdditionalInputOptionTitle.visibility = View.GONE
        tvAdditionalInputOption.visibility = View.GONE
    }
    // Date formatting is delegated to getOrderDateText, which gets the root context so it can use
    // resources.
    tvOrderDate.text = orderGoodsDetail.getOrderDateText(root.context)

    // The voucher button is only shown for confirmed orders that have vouchers
    btnShowVoucher.visibility = if (orderGoodsDetail.vouchers.isEmpty() ||
            orderGoodsDetail.status.status != "STATUS_CONFIRMED") View.GONE else View.VISIBLE
    // This function never changes the reserved-goods button's visibility, so it keeps what the
    // layout sets and its callback can fire for any status.
    btnShowReservedGoods.clicksDelay().subscribe {
        onShowReservedGoods?.invoke()
    }

    // The button is GONE unless the status is "STATUS_CONFIRMED" and at least one voucher exists,
    // so onShowVoucher can only be reached in that case.
    btnShowVoucher.clicksDelay().subscribe {
        onShowVoucher?.invoke()
    }
}

/**
 * The refund section for an order that carries policy text. refundStatus picks the button style
 * and refundPolicy fills the web view. For example, "NONE" with an empty policy ends with the
 * whole section hidden.
 */
fun RefundButtonBinding.setView(
    title: String,
    refundStatus: String,
    refundPolicy: String,
    onCancel: (() -> Unit)? = null
) {
    val context = root.context
    layoutHeader.setView(title)
    // These views are reset to GONE before the `when`, so each branch only turns on what it needs.
    // "NONE", or any status that isn't listed, ends with the button and both labels hidden.
    btnCancel.visibility = View.GONE
    refundRequestedLabel.visibility = View.GONE
    refundRequestedMessage.visibility = View.GONE
    when (refundStatus) {
        "MANUAL" -> { // 직접전화
            bindButtonUI(
                backgroundRes = R.drawable.item_400_subpale,
                btnTextRes = R.string.call_on_your_own,
                btnTextColor = R.color.color_400,
                btnTextAppearanceRes = R.style.RefundButtonTextAppearance
            )
        }

        "REFUND_REQUESTED" -> {
            // Only this status shows the requested label and message, alongside a button with red
            // text.
            refundRequestedLabel.visibility = View.VISIBLE
            refundRequestedMessage.visibility = View.VISIBLE
            bindButtonUI(
                backgroundRes = R.drawable.item_100_pale,
                btnTextRes = R.string.cancellation_requested,
                btnTextColor = R.color.color_red_600,
                btnTextAppearanceRes = R.style.RefundButtonTextAppearance
            )
        }

        "AUTO" -> { // 자동
            bindButtonUI(
                backgroundRes = R.drawable.item_400_subpale,
                btnTextRes = R.string.it_is_handled_automatically,
                btnTextColor = R.color.color_400,
                btnTextAppearanceRes = R.style.RefundButtonTextAppearance
            )
        }

        "NONE" -> { // 정책 없음
            btnCancel.visibility = View.GONE
            refundRequestedLabel.visibility = View.GONE
            refundRequestedMessage.visibility = View.GONE
        }

        "CONTACT" -> { // 개별 문의
            // This is the only branch that sets an explicit 12sp size and no text appearance.
            // bindButtonUI skips whichever of the two is null.
            bindButtonUI(
                backgroundRes = R.drawable.item_background,
                btnTextRes = R.string.please_contact_the_provider,
                btnTextColor = R.color.color_white,
                btnTextSize = 12f
            )
        }
    }
    // The button is visible for MANUAL, REFUND_REQUESTED, AUTO and CONTACT, but only AUTO and
    // MANUAL pass a tap on to onCancel. In the other two states a tap does nothing.
    btnCancel.clicksDelay().subscribe {
        if (refundStatus == "AUTO" || refundStatus == "MANUAL") {
            onCancel?.invoke()
        }
    }

    // Visibility follows whether the policy text is empty, while loadData runs in both cases.
    webViewRefundPolicy.visibility = if (refundPolicy.isNotEmpty()) View.VISIBLE else View.GONE
    webViewRefundPolicy.loadData(
        refundPolicy, fontName = "BreakthroughLarge",
        textColor = context.getColor(R.color.color_black), isTransparent = true
    )

    // The root is hidden only when there is neither a button state nor policy text to show.
    if (refundStatus == "NONE" && refundPolicy.isEmpty()) {
        root.visibility = View.GONE
    }
}

/**
 * A variant of the refund section without a policy web view. It shows a fixed bulleted notice, and
 * refundAbleType picks the button. For example, "REFUNDED" shows the refund_completed text in the
 * muted style.
 */
fun RefundButtonBinding.setView(
    title: String,
    refundAbleType: String,
    onCancel: (() -> Unit)? = null
) {
    layoutHeader.setView(title)
    btnCancel.visibility = View.GONE
    refundRequestedLabel.visibility = View.GONE
    refundRequestedMessage.visibility = View.GONE
    webViewRefundPolicy.visibility = View.GONE
    tvRefundNotice.visibility = View.VISIBLE

    when (refundAbleType) {
        "MANUAL" -> { // 직접전화
            bindButtonUI(
                backgroundRes = R.drawable.item_400_subpale,
                btnTextRes = R.string.manual_phone_number,
                btnTextColor = R.color.color_400,
                btnTextAppearanceRes = R.style.RefundButtonTextAppearance
            )
        }

        "AUTO" -> { // 자동
            bindButtonUI(
                backgroundRes = R.drawable.item_400_subpale,
                btnTextRes = R.string.cancel_this_reservation,
                btnTextColor = R.color.color_400,
                btnTextAppearanceRes = R.style.RefundButtonTextAppearance
            )
        }

        "NONE" -> { // 정책 없음
            btnCancel.visibility = View.GONE
        }

        "REFUNDED" -> { // 환불됨 환불 완료
            bindButtonUI(
                backgroundRes = R.drawable.item_400_subpale,
                btnTextRes = R.string.refund_completed,
                btnTextColor = R.color.color_400,
                btnTextAppearanceRes = R.style.RefundButtonTextAppearance
            )
        }
    }
    // Any type other than "NONE" passes the tap on, including "REFUNDED". Types that aren't listed
    // leave the button hidden, so they can't be tapped.
    btnCancel.clicksDelay().subscribe {
        if (refundAbleType != "NONE") {
            onCancel?.invoke()
        }
    }
    // Each of the two notice strings goes through addBullet with the "• " marker, and the results
    // are joined with a newline into one text.
    val bulletText = listOf(R.string.a_cancellation_fee_will_be_charged, R.string.if_you_cancel)
        .joinToString(separator = "\n") {
            val text = root.context.getString(it)
            addBullet(text, "• ")
        }
    // One IndentMarginSpan covers the whole text from index 0 to its length, so the indent applies
    // to every bulleted line.
    tvRefundNotice.text = SpannableString.valueOf(bulletText).apply {
        setSpan(IndentMarginSpan(), 0, bulletText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
}

/**
 * Both buttons only forward taps to their callbacks. A null callback leaves that button inert.
 */
fun ContactInfoBinding.setView(
    title: String,
    phoneOperatingTime: String,
    chatOperatingTime: String,
    onPhoneInquiry: (() -> Unit)?,
    onChatConsultation: (() -> Unit)?
) {
    layoutHeader.setView(title)
    tvPhoneOperatingTime.text = phoneOperatingTime
    tvChatOperatingTime.text = chatOperatingTime
    btnPhoneInquiry.clicksDelay().subscribe {
        onPhoneInquiry?.invoke()
    }
    btnChatConsultation.clicksDelay().subscribe {
        onChatConsultation?.invoke()
    }
}

/**
 * Every caller relies on the default VISIBLE, so calling this helper always shows btnCancel. The
 * size is applied in SP and only when given. setTextAppearance runs last, so any text color or
 * size defined in that style takes precedence over the values set above.
 */
private fun RefundButtonBinding.bindButtonUI(
    visibility: Int = View.VISIBLE,
    @DrawableRes backgroundRes: Int, @StringRes btnTextRes: Int, @ColorRes btnTextColor: Int,
    btnTextSize: Float? = null, @StyleRes btnTextAppearanceRes: Int? = null
) {
    btnCancel.visibility = visibility
    btnCancel.setBackgroundResource(backgroundRes)
    btnCancel.setText(btnTextRes)
    btnCancel.setTextColor(ContextCompat.getColor(btnCancel.context, btnTextColor))
    if (btnTextSize != null) {
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSize)
    }
    if (btnTextAppearanceRes != null) {
        btnCancel.setTextAppearance(btnTextAppearanceRes)
    }
}
