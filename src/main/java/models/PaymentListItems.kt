package models

import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.core.data.model.response.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO
import kr.co.belrato.waug.order.paymentType.DiscountMethod
import kr.co.belrato.waug.order.paymentType.PaymentMethod

/**
 * The sections of the payment list (PaymentListAdapter). [sortOrder] places each on screen, lower
 * first: the booking summary, coupon and points, the price breakdown, the payment method, the
 * refund and house rules of each product kind, the terms and the pay button.
 */

/** The booked products and their prices. */
class ReserveInfoModel(val orderDetail: OrderDetailDTO) : DelegateItem(0)

/**
 * The coupon and point part. [paymentTypes] lists the discounts the order allows; [coupon] and
 * [pointAmount] are the ones applied so far, [pointInfo] the member's point balance.
 */
class PaymentCouponPointModel(
    val orderDetail: OrderDetailDTO,
    val pointInfo: MemberPointsBalanceDTO,
    val paymentTypes: List<DiscountMethod>,
    val coupon: MemberCouponDTO? = null,
    val pointAmount: Double = 0.0,
) : DelegateItem(1)

/**
 * The price breakdown after the applied [coupon] and points: [pointDiscount] in the sale currency,
 * [pointPaymentDiscount] in the payment currency.
 */
class PaymentInfoModel(
    val orderDetail: OrderDetailDTO,
    val coupon: MemberCouponDTO? = null,
    val pointDiscount: Double = 0.0,
    val pointPaymentDiscount: Double = 0.0,
) : DelegateItem(2)

/**
 * The payment methods the order allows and the member's cards. [isInstallmentAvailable] is true
 * when the price left to pay reaches the card installment minimum.
 */
class PaymentTypeModel(
    val orderDetail: OrderDetailDTO,
    val cardsDto: CreditCardsDTO,
    val paymentMethods: List<PaymentMethod>,
    val isInstallmentAvailable: Boolean,
) : DelegateItem(3)

/** The rail (Renbevan) refund rules. */
class KorailRefundInfoModel : DelegateItem(4)

/** The accommodation house rules. */
class PaymentAccommodationRulesModel : DelegateItem(5)

/** The accommodation refund rules. */
class PaymentAccommodationRefundInfoModel : DelegateItem(6)

/** The rental car refund rules. */
class RentalCarRefundInfoModel : DelegateItem(7)

/**
 * The terms to agree to. The adapter passes the card flag under the name isAllChecked: [isCard] is
 * true while card key-in is the chosen method, which adds the card terms.
 */
class TermsModel(
    val orderNumber: String,
    val orderDetail: OrderDetailDTO,
    isAllChecked: Boolean,
) : DelegateItem(8) {
    val isCard: Boolean = isAllChecked
}

/** The pay button. */
class PaymentConfirmModel : DelegateItem(9)
