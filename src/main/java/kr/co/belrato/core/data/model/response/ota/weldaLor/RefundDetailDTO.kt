/*
 * Holds a pass refund breakdown as Double amounts alongside a currency string, typed through
 * DtoBase against PassRefundDetailEntity; no field has a default, so every amount must be
 * supplied.
 */
package kr.co.belrato.core.data.model.response.ota.weldaLor

import kr.co.belrato.core.data.entity.weldaLor.PassRefundDetailEntity
import mapper.DtoBase

data class RefundDetailDTO(
    val currency: String,
    val paymentPrice: Double,
    val bookingFee: Double,
    val paidPrice: Double,
    val couponPrice: Double,
    val paidPoint: Double,
    val refundAmount: Double,
    val cancellationFee: Double,
    val refundPoint: Double
): DtoBase<RefundDetailDTO, PassRefundDetailEntity>
