/*
 * Builds the payment screen for one order as a list of section items, each drawn by the adapter
 * delegate that handles its model type. The constructor registers the delegates, chooses sections
 * from the order detail and the available discount and payment methods, sorts them by sortOrder
 * and publishes the list. Afterwards the screen calls changedTerms or setCouponAndPointView to
 * swap single sections in place. Both edit the same items list and then refresh the whole adapter.
 */
package kr.co.belrato.waug.order.payments.adapters.payments

import androidx.recyclerview.widget.RecyclerView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import models.PaymentAccommodationRefundInfoModel as AccommodationRefundInfoModel
import models.PaymentAccommodationRulesModel as AccommodationRulesModel
import models.PaymentConfirmModel as ConfirmModel
import models.PaymentCouponPointModel as CouponPointModel
import models.DelegateItem
import models.KorailRefundInfoModel
import models.PaymentInfoModel
import models.PaymentTypeModel
import models.RentalCarRefundInfoModel
import models.ReserveInfoModel
import models.TermsModel
import kr.co.belrato.core.data.model.payments.CreditCardsDTO
import kr.co.belrato.core.data.model.response.members.MemberCouponDTO
import kr.co.belrato.waug.extensions.models.orders.getAvailableDiscountMethodList
import kr.co.belrato.waug.extensions.models.orders.getAvailablePaymentMethodList
import kr.co.belrato.waug.order.paymentType.PaymentType
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentAccommodationRefundInfoDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentAccommodationRulesDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentConfirmDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentCouponPointDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentInfoDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentRenbevanRefundInfoDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentRentalCarRefundInfoDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentReserveInfoDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentTermsDelegate
import kr.co.belrato.waug.order.payments.adapters.payments.delegates.PaymentTypeDelegate
import kr.co.belrato.waug.viewModels.PaymentViewModel

/**
 * Most callbacks are only handed on to delegates. onAllChecked is kept as a field because
 * changedTerms calls it again after construction.
 */
class PaymentListAdapter(
        recyclerView: RecyclerView,
        private val orderNumber: String,
        private val orderDetailInfo: PaymentViewModel.OrderDetailInfoEntity,
        onClickCoupon: () -> Unit,
        onClickRemoveCoupon: () -> Unit,
        onClickPoint: () -> Unit,
        onClickRemovePoint: () -> Unit,
        onChangePaymentType: (PaymentType) -> Unit,
        onChangeAdyenData: (PaymentTypeDelegate.AdyenCardData) -> Unit,
        onSelectedCreditCard: (CreditCardsDTO.CreditCard?) -> Unit,
        onSelectedCreditInstallment: (CreditCardsDTO.CardInstallment) -> Unit,
        private val onAllChecked: (Boolean) -> Unit,
        onClickPayment: () -> Unit
) : ListDelegationAdapter<ArrayList<DelegateItem>>() {

    init {
        // Each item is bound by whichever registered delegate claims its model type, so every
        // model added below needs a matching delegate here.
        delegatesManager.apply {
            addDelegate(PaymentReserveInfoDelegate())
            addDelegate(PaymentCouponPointDelegate(onClickCoupon, onClickRemoveCoupon, onClickPoint, onClickRemovePoint))
            addDelegate(PaymentTypeDelegate(onSelectedCreditCard, onSelectedCreditInstallment, onChangePaymentType, onChangeAdyenData))
            addDelegate(PaymentRenbevanRefundInfoDelegate())
            addDelegate(PaymentAccommodationRulesDelegate())
            addDelegate(PaymentAccommodationRefundInfoDelegate())
            addDelegate(PaymentRentalCarRefundInfoDelegate())
            addDelegate(PaymentTermsDelegate(onAllChecked))
            addDelegate(PaymentInfoDelegate())
            addDelegate(PaymentConfirmDelegate(onClickPayment))
        }

        val addItemList = ArrayList<DelegateItem>()

        val totalPoint = orderDetailInfo.memberPointsBalance
        val orderDetailData = orderDetailInfo.orderDetailData
        val creditCards = orderDetailInfo.creditsInfo
        val paymentMethodData = orderDetailInfo.paymentMethod

        addItemList.add(ReserveInfoModel(orderDetailData))

        // The refund-info section for this case is shown only when the order reports hasRenbevan.
        if (orderDetailData.hasRenbevan) {
            addItemList.add(KorailRefundInfoModel())
        }

        // The coupon/point section appears only when at least one discount method is available.
        // Otherwise it starts absent.
        if (getAvailableDiscountMethodList(paymentMethodData.discount).isNotEmpty()) {
            addItemList.add(CouponPointModel(orderDetailData, totalPoint, getAvailableDiscountMethodList(paymentMethodData.discount)))
        }

        if (getAvailablePaymentMethodList(paymentMethodData.payment).isNotEmpty()) {
            // The last argument is true only when the full order price is at least 50000.0. For
            // example, 49999.0 gives false and 50000.0 gives true. Points and coupons are not yet
            // applied here.
            addItemList.add(PaymentTypeModel(orderDetailData, creditCards, getAvailablePaymentMethodList(paymentMethodData.payment), orderDetailData.totalPrice >= 50000.0))
        }

        // Both accommodation sections depend on the same hasWaus flag, so they appear or are left
        // out together.
        if (orderDetailData.hasWaus) {
            addItemList.add(AccommodationRulesModel())
        }

        if (orderDetailData.hasWaus) {
            addItemList.add(AccommodationRefundInfoModel())
        }

        if (orderDetailData.hasRentalCar) {
            addItemList.add(RentalCarRefundInfoModel())
        }

        // Terms always start unchecked. changedTerms later replaces this item with the user's
        // choice.
        addItemList.add(TermsModel(orderNumber, orderDetailData, isAllChecked = false))

        addItemList.add(PaymentInfoModel(orderDetailData))

        addItemList.add(ConfirmModel())

        // Sorting by sortOrder sets the display order, so the order of the add calls above does
        // not matter.
        if (addItemList.size > 1) {
            addItemList.sortBy {
                it.sortOrder
            }
        }
        items = addItemList
        notifyDataSetChanged()
        // The view cache is sized to the section count so that scrolled-off sections are kept
        // rather than rebound.
        recyclerView.setItemViewCacheSize(addItemList.size)
    }

    // Replaces every item of type T with the given item and re-sorts the list
    private inline fun <reified T : DelegateItem> addItem(addItemList: ArrayList<DelegateItem>, item: DelegateItem): Boolean {
        // check becomes true if at least one item of type T was removed. Neither caller in this
        // class uses the result.
        var check = false
        addItemList.apply {
            // Removing through the iterator avoids a ConcurrentModificationException while
            // scanning.
            val i = iterator()
            while (i.hasNext()) {
                if (i.next() is T) {
                    i.remove()
                    if (!check) check = true
                }
            }
            // The new item is added even when no item of type T existed. This can insert a section
            // that the constructor left out.
            add(item)
            if (size > 1) {
                sortBy {
                    it.sortOrder
                }
            }
        }
        return check
    }

    // 이용 약관 변경시 코드
    fun changedTerms(isCheck: Boolean) {
        // The adapter's own list is edited in place, so it already changes before items is
        // reassigned.
        val addItemList = if (items != null) items as ArrayList<DelegateItem> else ArrayList()
        // Only the checked state differs from the constructor's terms item.
        val termsModelItem = TermsModel(orderNumber, orderDetailInfo.orderDetailData, isAllChecked = isCheck)
        addItem<TermsModel>(addItemList, termsModelItem)
        addItemList.sortBy { it.sortOrder }
        items = addItemList
        // A full refresh rebinds every section, including the terms delegate with its new state.
        notifyDataSetChanged()

        // 이용약관 변경시, 모두 동의하기 값을 재설정 한다.
        onAllChecked(false)
    }

    // 쿠폰 및 포인트 수정시 및 할인 금액 변경시 UI변경 코드
    fun setCouponAndPointView(memberCoupon: MemberCouponDTO? = null, point: Double, totalPaymentPriceValue: Double) {
        val totalPoint = orderDetailInfo.memberPointsBalance
        val orderDetailData = orderDetailInfo.orderDetailData
        val creditCards = orderDetailInfo.creditsInfo
        val paymentMethodData = orderDetailInfo.paymentMethod

        // potentialPrice is the order total minus the points applied. The coupon is subtracted
        // separately below.
        val potentialPrice = orderDetailData.totalPrice - point

        // Each addItem call below replaces one section type in the shared list.
        val addItemList = if (items != null) items as ArrayList<DelegateItem> else ArrayList()
        // A coupon/point section is written even if none was built at construction time.
        addItem<CouponPointModel>(addItemList, CouponPointModel(orderDetailData, totalPoint, getAvailableDiscountMethodList(paymentMethodData.discount), memberCoupon, point))

        // Without a coupon, the coupon discount counts as 0.0.
        val couponPrice = memberCoupon?.couponDiscountPrice ?: 0.0
        // For example, a total of 60000 with 5000 points and a 6000 coupon gives 49000, so the
        // flag becomes false. totalPaymentPriceValue plays no part in this threshold.
        addItem<PaymentTypeModel>(addItemList, PaymentTypeModel(orderDetailData, creditCards, getAvailablePaymentMethodList(paymentMethodData.payment), potentialPrice - couponPrice >= 50000.0))

        // Only the price summary receives the caller's totalPaymentPriceValue, along with the
        // coupon and points.
        addItem<PaymentInfoModel>(addItemList, PaymentInfoModel(orderDetailData, memberCoupon, point, totalPaymentPriceValue))

        addItemList.sortBy { it.sortOrder }
        items = addItemList
        notifyDataSetChanged()
    }
}
