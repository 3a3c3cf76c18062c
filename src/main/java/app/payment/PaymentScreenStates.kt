package app.payment

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import checkout.defaults.PurchaseInfoData
import coupon.SelectedCouponData

/**
 * The payment screen's remembered states as its collectors and loaders read and write them.
 */
internal fun writeMessageValue(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun writeCodeValue(state: MutableState<String>, value: String) {
    state.value = value
}

internal fun readPaymentTypeValue(state: State<String?>): String? = state.value

internal fun readPriceValue(state: State<PurchaseInfoData?>): PurchaseInfoData? = state.value

internal fun readCouponValue(state: State<SelectedCouponData?>): SelectedCouponData? = state.value
