/*
 * Describes the JSON shape of an order's user-input data, parsed by Moshi through adapters
 * generated for every class here. One branch holds an order-wide form plus one list of forms per
 * ordered goods item. The other branch groups travelers by booking, each with parameter specs that
 * can nest inside one another. Every property has a default, so a JSON object with missing keys
 * still builds, filled with zeros, empty strings or empty lists.
 */
package kr.co.belrato.core.model.dto.orders.v2.userInfo

import com.squareup.moshi.JsonClass as RouteAnnotation

@RouteAnnotation(generateAdapter = true)
data class OrdersUserInfoDTO(
    val activityOrderInfo: ActivityOrderInfo = ActivityOrderInfo(),
    val travelerParameters: List<TravelerParameter> = emptyList(),
    ) {
    /**
     * The same OrderInfoForm type serves the order as a whole and each OrderGoods entry.
     */
    @RouteAnnotation(generateAdapter = true)
    data class ActivityOrderInfo(
        val orderInfo: OrderInfoForm = OrderInfoForm(),
        val orderGoods: List<OrderGoods> = emptyList()
    ) {
        @RouteAnnotation(generateAdapter = true)
        data class OrderInfoForm(
            val orderCount: Int = 0,
            val categoryTitles: List<String> = emptyList(),
            val catName: String = "",
            val orderFormId: Int = 0,
            val orderDetailList: List<OrderInfoField> = emptyList()
        ) {
            /**
             * Types and options stay raw strings, and nothing here parses or checks them.
             */
            @RouteAnnotation(generateAdapter = true)
            data class OrderInfoField(
                val isRequired: Boolean = false,
                val fieldId: Long = 0L,
                val catId: Long = 0L,
                val sortNo: Int = 0,
                val fieldName: String = "",
                val fieldExplain: String = "",
                val fieldPlaceholder: String = "",
                val fieldOption: String = "",
                val fieldType: String = "",
                val fieldTimeMin: Int = 0,
                val fieldTimeMax: Int = 0,
                val fieldTimeStep: Int = 0,
                val disabled: Boolean = false
            )
        }

        /**
         * departStartDate is kept as a String, with no date parsing.
         */
        @RouteAnnotation(generateAdapter = true)
        data class OrderGoods(
            val orderGoodsId: Long = 0L,
            val goodsId: Long = 0L,
            val departStartDate: String = "",
            val orderInfos: List<OrderInfoForm> = emptyList()
        )
    }


    @RouteAnnotation(generateAdapter = true)
    data class TravelerParameter(
        val bookingId: Long = 0L,
        val travelers: List<Traveler> = emptyList(),
    ) {
        /**
         * Required parameters are plain names, separate from the traveler and leader spec lists.
         */
        @RouteAnnotation(generateAdapter = true)
        data class Traveler(
            val travelerId: Long = 0L,
            val travelerRequiredParameters: List<String> = emptyList(),
            val travelerParameterSpecs: List<ParameterSpec> = emptyList(),
            val leaderParametersSpecs: List<ParameterSpec> = emptyList(),
        ) {
            /**
             * The nested spec list defaults to null rather than empty, so an absent key stays
             * distinguishable from an empty array, and nesting depth is limited only by the JSON.
             */
            @RouteAnnotation(generateAdapter = true)
            data class ParameterSpec(
                val parameter: String = "",
                val displayTitle: String = "",
                val type: String = "",
                val placeHolder: String = "",
                val isOptional: Boolean = false,
                val travelerParameterSpecs: List<ParameterSpec>? = null,
            )
        }
    }
}
