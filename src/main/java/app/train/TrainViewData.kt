/*
 * Holds one train's schedule, booking flags and cart data, plus nested request values for looking
 * up its price and opening seat selection; the price sits in an observable flow whose value may be
 * null.
 */
package app.train

import java.io.ObjectOutputStream
import java.io.Serializable
import kotlinx.coroutines.flow.MutableStateFlow
import ticket.preview.AddToCartRequestData

/**
 * 열차 데이터 모델
 */
data class TrainViewData(
    val goodsItemId: String,
    val trainAppName: String,
    val isReservationAvailable: Boolean,
    val departureDate: String,
    val departureTime: String,
    val arrivalDate: String,
    val arrivalTime: String,
    val diffTime: String,
    val trainPriceRequest: TrainPriceRequest,
    val trainSeatSelectionRequest: TrainSeatSelectionRequest,
    @Transient
    val price: MutableStateFlow<Price?>,
    val isAvailableSeatSelection: Boolean,
    val addToCartRequestData: AddToCartRequestData
) : Serializable {
    // The price flow is not serializable: its value is written in its place and read back into a
    // new flow, so a restored copy keeps its price.
    private var serializedPrice: Price? = null

    /**
     * Java serialization calls this; the price must be copied first because defaultWriteObject
     * writes non-transient fields as they are at that moment.
     */
    private fun writeObject(output: ObjectOutputStream) {
        serializedPrice = price.value
        output.defaultWriteObject()
    }

    /**
     * After reading, the transient flow field is null; this returns a copy with a fresh flow
     * seeded with the saved price, or with null if none was set.
     */
    private fun readResolve(): Any = copy(price = MutableStateFlow(serializedPrice))

    data class TrainPriceRequest(
        val goodsNumber: String,
        val goodsConstructGroupSeq: String,
        val goodsConstructItemId: String,
        val goodsItemId: String,
        val trainNumber: String,
        val runDate: String,
        val departureStationCode: String,
        val arrivalStationCode: String
    ) : Serializable

    /**
     * Carries its own goods numbers and train number, kept apart from TrainPriceRequest.
     */
    data class TrainSeatSelectionRequest(
        val trainAppName: String,
        val goodsNumber: String,
        val goodsConstructGroupSeq: String,
        val goodsConstructItemId: String,
        val departureDate: String,
        val trainNumber: String,
        val departureStationName: String,
        val departureStationCode: String,
        val arrivalStationName: String,
        val arrivalStationCode: String,
        val trainGroupCode: String,
    ) : Serializable

    data class Price(
        val price: String,
        val promotionDescription: String?,
        val maxBenefitPrice: Long
    ) : Serializable
}
