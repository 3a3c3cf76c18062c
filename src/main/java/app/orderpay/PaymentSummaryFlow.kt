/*
 * Merges six upstream flows into a single payment screen model and recomputes it whenever any of
 * them emits. It reads each source's latest value by position, casts it to the expected type, and
 * turns it into UI models through mapping extensions and the view model's context. The result
 * stays null until both the order detail and the available payment methods are present. A missing
 * points balance counts as zero, and a missing combination price leaves pointsToEarn null.
 */
package app.orderpay

import app.booking.util.formatTwoDecimals
import checkout.defaults.PaymentViewData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kr.co.belrato.core.model.dto.members.points.MemberPointsBalanceDTO
import kr.co.belrato.core.model.dto.orders.PaymentOrdersAvailableMethodDTO
import kr.co.belrato.core.model.dto.orders.v1.OrdersCombinationPaymentPriceDTO
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import order.priceui.toAvailableMethodUiModel
import order.priceui.toBookingFlags
import order.priceui.toCombinationPaymentUiModel
import order.priceui.toRenbevanFlags
import order.priceui.toOrderDetailUiModel
import order.priceui.toPaymentUiList
import resources.StringKeys

class PaymentSummaryFlow(
    private val flows: Array<Flow<Any?>>,
    private val viewModel: OrderPayViewModel
) : Flow<PaymentViewData?> {
    override suspend fun collect(collector: FlowCollector<PaymentViewData?>) {
        // combine emits nothing until every flow in the array has emitted at least once, then
        // rebuilds from the latest values.
        combine(*flows) { args ->
            val orderDetail = args[0] as? OrderDetailDTO
            val pointsBalance = args[1] as? MemberPointsBalanceDTO
            val firstCount = args[2] as? Int
            val secondCount = args[3] as? Int
            val availableMethods = args[4] as? PaymentOrdersAvailableMethodDTO
            val combinationPrice = args[5] as? OrdersCombinationPaymentPriceDTO
            var result = null as PaymentViewData?
            if (orderDetail != null) {
                if (availableMethods != null) {
                    // With no balance, the usable point value is 0.0, so the method model is still
                    // built.
                    val useablePoint = if (pointsBalance != null) {
                        pointsBalance.totalPointAsNumber
                    } else {
                        0.0
                    }


                    val summaryData = orderDetail.toOrderDetailUiModel(viewModel.appContext)
                    val methodData = availableMethods.toAvailableMethodUiModel(firstCount, secondCount, useablePoint)
                            val paymentItemList = availableMethods.toPaymentUiList()
                    val bookFlagData = orderDetail.toBookingFlags()
                    // Absent combination price leaves pointsToEarn null instead of dropping the
                    // whole result.
                    val combinationUIData = combinationPrice?.toCombinationPaymentUiModel(viewModel.appContext)
                         val renbevanFlagData = orderDetail.toRenbevanFlags()
                    val summaryMessage = if (orderDetail.hasWaus) {
                        // Fees are summed over every entry; for example, 10.0 and 5.5 give 15.5,
                        // which is formatted into the notice, while a total of 0.0 gives no
                        // message.
                        val sumExtraPersonFee = orderDetail.waus.sumOf { acco ->
                            acco.extraPersonFee
                        }
                        if (sumExtraPersonFee > 0.0) {
                            viewModel.appContext.getString(StringKeys.extraPersonFeeNotice, formatTwoDecimals(sumExtraPersonFee))
                        } else {
                            null
                        }
                    } else {
                        null as String?
                    }

                    result = PaymentViewData(
                        reserveInfo = summaryData,
                        couponPoint = methodData,
                        paymentTypes = paymentItemList,
                        terms = bookFlagData,
                        pointsToEarn = combinationUIData,
                        sellerInfo = renbevanFlagData,
                        extraPersonFeeMessage = summaryMessage
                    )
                }
            }
            // Null is emitted rather than skipped when either required input is missing, so it
            // replaces any earlier view data.
            result
        }.collect { collector.emit(it) }
    }
}
