package kr.co.belrato.waug.firebase.event

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import kr.co.belrato.core.model.dto.orders.v2.details.OrderDetailDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.OrderDetailDTO as OrderDetailMap
import kr.co.belrato.waug.order.paymentType.PaymentType

class FBSendEvent {
    companion object {
        /**
         * Lazy singleton. init must run before any send, or the lateinit firebaseAnalytics access
         * throws.
         */
        val instance: FBSendEvent by lazy { InstanceHolder.instance }

        /** The shared [instance], for callers that ask for it by getter. */
        @JvmName("getSharedInstance")
        fun getInstance(): FBSendEvent = instance

        /** The same shared [instance]; the older screens ask for it under this name. */
        fun getInstance2(): FBSendEvent = instance

        /** The same shared [instance], under the name the order user-info screens use. */
        fun shared(): FBSendEvent = instance

        /** The same shared [instance], called as a function by the older list rows and continent tab. */
        fun instance(): FBSendEvent = instance
    }

    private object InstanceHolder {
        val instance: FBSendEvent = FBSendEvent()
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    fun init(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    /**
     * FBS event (begin_checkout) V2
     */
    fun sendBeginCheckoutTransactionV2(
        orderDetailData: OrderDetailDTO,
        paymentType: PaymentType,
    ) {
        // An unmatched type logs an empty affiliation. These labels should match the ones in
        // sendPurchaseTransactionV2 so both events group alike.
        val paymentMethod = when (paymentType) {
            PaymentType.TELEDIT -> "휴대폰 소액결제"
            PaymentType.CREDIT_KEYIN -> "카드결제"
            PaymentType.NAVERPAY -> "네이버페이"
            PaymentType.TOSS -> "토스페이"
            PaymentType.ADYEN -> "아디엔결제"
            PaymentType.NO_CHARGE -> "무과금"
            else -> {""}
        }

        val bundles = getBundles(orderDetailData, paymentMethod)
        // One event per bundle, so an order with no activity, waus or renbevan entries logs nothing.
        for (bundle in bundles) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle)
        }
    }

    /**
     * FBS event (purchase) V2
     */
    fun sendPurchaseTransactionV2(
        orderDetailData: OrderDetailDTO,
        paymentType: String,
    ) {
        // Maps the payment code strings to the same labels as the PaymentType mapping above.
        val paymentMethod = when (paymentType) {
            "teledit" -> {"휴대폰 소액결제"}
            "keyin" -> {"카드결제"}
            "naverPay" -> {"네이버페이"}
            "toss" -> {"토스페이"}
            "adyen" -> {"아디엔결제"}
            "point" -> {"무과금"}
            else -> {""}
        }

        val bundles = getBundles(orderDetailData, paymentMethod)
        for (bundle in bundles) {
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
        }
    }

    /** [sendBeginCheckoutTransactionV2] for the order detail the older payment screen holds as a JSON map. */
    fun sendBeginCheckoutTransactionV2(orderDetailData: OrderDetailMap, paymentType: PaymentType) {
        sendBeginCheckoutTransactionV2(orderDetailData.toOrderDetailDTO(), paymentType)
    }

    /** [sendPurchaseTransactionV2] for the order detail the older payment screen holds as a JSON map. */
    fun sendPurchaseTransactionV2(orderDetailData: OrderDetailMap, paymentType: String) {
        sendPurchaseTransactionV2(orderDetailData.toOrderDetailDTO(), paymentType)
    }

    // The map holds the order detail response as parsed JSON, so its tree reads back as the typed DTO.
    private fun OrderDetailMap.toOrderDetailDTO(): OrderDetailDTO =
        Gson().let { gson -> gson.fromJson(gson.toJsonTree(this), OrderDetailDTO::class.java) }

    private fun getBundles(
        orderDetailData: OrderDetailDTO,
        paymentMethod: String,
    ): ArrayList<Bundle> {

        val bundleList: ArrayList<Bundle> = arrayListOf()

        orderDetailData.activity?.let { activity ->
            val transactionId = if (activity.orderInfos.isNotEmpty()) {
                // Every activity bundle shares the first orderInfo's number and the first goods'
                // currency. Each is an empty string when its list is empty.
                activity.orderInfos[0].orderNumber
            } else {
                ""
            }
            val currency = if (activity.orderGoods.isNotEmpty()) {
                activity.orderGoods[0].currency
            } else {
                ""
            }

            // One bundle per option, and both quantity and number_of_passengers use the option
            // count. For example, two goods with three options in total, plus one waus booking,
            // give four events.
            activity.orderGoods.forEach { orderGoods ->
                orderGoods.orderOptions.forEach { orderOption ->
                    val bundle = bundleOf(
                        "quantity" to orderOption.goodsOptionCount,
                        "number_of_passengers" to orderOption.goodsOptionCount,
                        "price" to orderOption.goodsOptionSalesPrice,
                        "value" to orderOption.goodsOptionSalesPrice,
                        "transaction_id" to transactionId,
                        "currency" to currency,
                        "item_name" to orderGoods.goodsTitle,
                        "item_category" to orderOption.goodsOptionTitle,
                        "affiliation" to paymentMethod,
                    )
                    bundleList.add(bundle)
                }
            }
        }

        // Each accommodation booking counts as quantity 1, and its passenger count is the number
        // of travelers.
        orderDetailData.waus?.forEach { orderAccommodation ->
            val bundle = bundleOf(
                "quantity" to 1,
                "number_of_passengers" to orderAccommodation.travelers.size,
                "price" to orderAccommodation.salePrice,
                "value" to orderAccommodation.salePrice,
                "transaction_id" to orderAccommodation.bookingNum,
                "currency" to orderAccommodation.saleCurrency,
                "item_name" to "${orderAccommodation.accommodation.title} ${orderAccommodation.room.name}",
                "item_category" to orderAccommodation.accommodation.classification.name,
                "affiliation" to paymentMethod,
            )
            bundleList.add(bundle)
        }

        // The title fills both item_name and item_category.
        orderDetailData.renbevan?.forEach { orderTransportation ->
            val bundle = bundleOf(
                "quantity" to 1,
                "number_of_passengers" to orderTransportation.travelers.size,
                "price" to orderTransportation.salePrice,
                "value" to orderTransportation.salePrice,
                "transaction_id" to orderTransportation.bookingNum,
                "currency" to orderTransportation.saleCurrency,
                "item_name" to orderTransportation.title,
                "item_category" to orderTransportation.title,
                "affiliation" to paymentMethod,
            )
            bundleList.add(bundle)
        }

        return bundleList
    }

    /**
     * FBS general event
     */
    fun sendEvent(eventName: String, bundle: Bundle? = null) {
        if (bundle != null) {
            firebaseAnalytics.logEvent(eventName, bundle)
        } else {
            firebaseAnalytics.logEvent(eventName, null)
        }
    }

    /**
     * FBS event with a code parameter
     */
    fun sendWausEvent(eventName: String, code: String) {
        // The code is passed as the only parameter.
        val bundle = bundleOf(
            "code" to code
        )
        firebaseAnalytics.logEvent(eventName, bundle)
    }
}
