/*
 * Wraps an order-detail response held as a raw string-keyed map and turns each section into typed
 * objects on demand. Each accessor serializes the stored value back to JSON with Gson, reparses it
 * as an array or an object, and deserializes it into its DTO type, so nothing is cached and every
 * read parses again. The has flags test presence the same way. The two total methods sum the
 * parsed sections, subtract the discount and the Renbevan benefit, and add the booking fee. Parse
 * failures come back as false or null, not as exceptions.
 */
package kr.co.belrato.core.data.model.response.orders.v2.details

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import kr.co.belrato.core.data.model.response.orders.v2.details.bases.BookingFeeDTO
import kr.co.belrato.core.data.model.response.orders.v2.details.bases.PaymentDTO

class OrderDetailDTO: HashMap<String, Any>() {

    /**
     * Map keys under which the response sections are stored; hasData, every getter and
     * discountPrice look values up by these strings.
     */
    companion object {
        const val TYPE_RENTAL_CAR = "rentalCar"
        const val TYPE_RENBEVAN = "renbevan"
        const val TYPE_ACTIVITY = "activity"
        const val TYPE_WAUS = "waus"
        const val TYPE_PAYMENT = "payment"
        const val TYPE_RAIL_EUROPE = "weldaLor"
        const val TYPE_BOOKING_FEE = "bookingFee"
        const val TYPE_DISCOUNT_PRICE = "discountPrice"
    }

    /**
     * List sections count only if their value re-serializes to a non-empty JSON array. A missing
     * key serializes to "null", which parses to JsonNull, so asJsonArray throws and the catch
     * returns false. Object sections only need a non-null value, so an empty object still counts.
     * bookingFee and discountPrice fall to the else branch and always give false.
     */
    private fun hasData(type: String): Boolean {
        return try {
            when (type) {
                TYPE_RENTAL_CAR, TYPE_RENBEVAN, TYPE_WAUS, TYPE_RAIL_EUROPE ->
                    JsonParser.parseString(Gson().toJson(this[type])).asJsonArray.size() > 0
                TYPE_ACTIVITY, TYPE_PAYMENT -> this[type] != null
                else -> false
            }
        } catch (e: Exception) { false }
    }

    val hasRentalCar get() = hasData(TYPE_RENTAL_CAR)
    val hasRenbevan get() = hasData(TYPE_RENBEVAN)
    val hasActivities get() = hasData(TYPE_ACTIVITY)
    val hasWaus get() = hasData(TYPE_WAUS)
    val hasPayment get() = hasData(TYPE_PAYMENT)
    val hasWeldaLor get() = hasData(TYPE_RAIL_EUROPE)

    /**
     * A missing or non-object value makes asJsonObject throw; the trace is printed and null is
     * returned, which the totals read as a fee of 0.0.
     */
    val bookingFee get(): BookingFeeDTO? = try {
        Gson().fromJson(JsonParser.parseString(Gson().toJson(this[TYPE_BOOKING_FEE])).asJsonObject, BookingFeeDTO::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    /**
     * Only a Double counts here; a value of any other type, such as an Int or a numeric string,
     * yields 0.0.
     */
    val discountPrice get() = (this[TYPE_DISCOUNT_PRICE] as? Double) ?: 0.0

    /**
     * The toJson and parse round trip turns the untyped nested maps into typed elements; a missing
     * or non-array value prints a trace and returns null.
     */
    fun getRentalCar() = try {
        Gson().fromJson(
            JsonParser.parseString(Gson().toJson(this[TYPE_RENTAL_CAR])).asJsonArray,
            TypeToken.getParameterized(ArrayList::class.java, TalneVanDTO::class.java).type
        ) as ArrayList<TalneVanDTO>?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getRenbevan() = try {
        Gson().fromJson(
            JsonParser.parseString(Gson().toJson(this[TYPE_RENBEVAN])).asJsonArray,
            TypeToken.getParameterized(ArrayList::class.java, SolriRoDTO::class.java).type
        ) as ArrayList<SolriRoDTO>?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Activity is read as a single JSON object, not a list, so an array value here fails and
     * returns null.
     */
    fun getActivity() = try {
        Gson().fromJson(JsonParser.parseString(Gson().toJson(this[TYPE_ACTIVITY])).asJsonObject, ActivityBookingDTO::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getWaus() = try {
        Gson().fromJson(
            JsonParser.parseString(Gson().toJson(this[TYPE_WAUS])).asJsonArray,
            TypeToken.getParameterized(ArrayList::class.java, FenvoRioDTO::class.java).type
        ) as ArrayList<FenvoRioDTO>?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getWeldaLor() = try {
        Gson().fromJson(
            JsonParser.parseString(Gson().toJson(this[TYPE_RAIL_EUROPE])).asJsonArray,
            TypeToken.getParameterized(ArrayList::class.java, WeldaLorBookingDTO::class.java).type
        ) as ArrayList<WeldaLorBookingDTO>?
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun getPayment() = try {
        Gson().fromJson(JsonParser.parseString(Gson().toJson(this[TYPE_PAYMENT])).asJsonObject, PaymentDTO::class.java)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    /**
     * Sale-side total: sale prices (activities use userCurrencyPrice × count) minus discountPrice
     * minus Renbevan extraBenefitPrice plus saleBookingFee. E.g. Renbevan 50000 with benefit 2000, an
     * activity option 10000 × 2, discount 3000, fee 1000 gives 50000 + 20000 − 3000 − 2000 + 1000
     * = 66000.
     */
    fun getTotalPrice(): Double {
        var extraBenefitPrice = 0.0

        // 열차 + 액티비티 + WAUS + bookingFee
        var waugPrice = 0.0
        getRenbevan()?.let { korails ->
            korails.forEach {
                // A Renbevan item without bookingDetailInfo adds 0.0 to the benefit.
                extraBenefitPrice += it.bookingDetailInfo?.extraBenefitPrice ?: 0.0
            }
        }
        getRenbevan()?.let { korails ->
            korails.forEach {
                waugPrice += it.salePrice
            }
        }
        // Activities add each option's userCurrencyPrice times goodsOptionCount, while the other
        // sections add one salePrice per item.
        getActivity()?.orderGoods?.let { orderGoods ->
            orderGoods.forEach { orderGood ->
                orderGood.orderOptions.forEach { option ->
                    waugPrice += (option.userCurrencyPrice * option.goodsOptionCount)
                }
            }
        }
        getWaus()?.let { lodgings ->
            lodgings.forEach { waus ->
                waugPrice += waus.salePrice
            }
        }
        getRentalCar()?.let { rentalCars ->
            rentalCars.forEach { rentalCar ->
                waugPrice += rentalCar.salePrice
            }
        }
        getWeldaLor()?.let { railEuropes ->
            railEuropes.forEach { pass ->
                waugPrice += pass.salePrice
            }
        }
        val bookingFeePrice = bookingFee?.saleBookingFee ?: 0.0

        // Discount and benefit come off the whole sum once, not per item, so the result can go
        // below zero.
        return waugPrice - discountPrice - extraBenefitPrice + bookingFeePrice
    }

    // waug 결제 금액
    fun getTotalPaymentPrice(): Double {
        // Mirrors getTotalPrice but reads paymentPrice, goodsOptionSalesPrice and
        // paymentBookingFee. E.g. Renbevan payment 48000 with benefit 2000, an option 9000 × 2,
        // discount 3000 and fee 500 give 48000 + 18000 − 3000 − 2000 + 500 = 61500.
        var extraBenefitPrice = 0.0

        // 열차 + 액티비티 + WAUS + bookingFee
        var waugPrice = 0.0
        getRenbevan()?.let { korails ->
            korails.forEach {
                extraBenefitPrice += it.bookingDetailInfo?.extraBenefitPrice ?: 0.0
            }
        }
        getRenbevan()?.let { korails ->
            korails.forEach { renbevan ->
                waugPrice += renbevan.paymentPrice
            }
        }
        getActivity()?.orderGoods?.let { orderGoods ->
            orderGoods.forEach { orderGood ->
                orderGood.orderOptions.forEach { option ->
                    waugPrice += (option.goodsOptionSalesPrice * option.goodsOptionCount)
                }
            }
        }
        getWaus()?.let { lodgings ->
            lodgings.forEach { waus ->
                waugPrice += waus.paymentPrice
            }
        }
        getRentalCar()?.let { rentalCars ->
            rentalCars.forEach { rentalCar ->
                waugPrice += rentalCar.paymentPrice
            }
        }
        getWeldaLor()?.let { railEuropes ->
            railEuropes.forEach { weldaLor ->
                waugPrice += weldaLor.paymentPrice
            }
        }
        val bookingFeePrice = bookingFee?.paymentBookingFee ?: 0.0

        return waugPrice - discountPrice - extraBenefitPrice + bookingFeePrice
    }

    // 추가 인원 요금 합계
    fun getTotalExtraPersonFee(): Double {
        var extraPersonPrice = 0.0
        // Only WAUS items carry this fee; a missing or unparsable WAUS list leaves the sum at 0.0.
        getWaus()?.forEach { waus ->
            extraPersonPrice += waus.extraPersonFee
        }
        return extraPersonPrice
    }

    // The same values as the getters above, under the property names the order screens read.
    // Each read parses again, like the getters.
    @get:JvmName("activityOrNull") val activity get() = getActivity()
    /**
     * The JvmName renames keep these property getters from clashing on the JVM with the get
     * functions of the same names, which would otherwise have identical signatures.
     */
    @get:JvmName("wausOrNull") val waus get() = getWaus()
    @get:JvmName("renbevanOrNull") val renbevan get() = getRenbevan()
    @get:JvmName("paymentOrNull") val payment get() = getPayment()
    @get:JvmName("rentalCarOrNull") val rentalCar get() = getRentalCar()
    @get:JvmName("weldaLorOrNull") val weldaLor get() = getWeldaLor()
    @get:JvmName("totalPriceValue") val totalPrice: Double get() = getTotalPrice()
    @get:JvmName("totalPaymentPriceValue") val totalPaymentPrice: Double get() = getTotalPaymentPrice()
    @get:JvmName("totalExtraPersonFeeValue") val totalExtraPersonFee: Double get() = getTotalExtraPersonFee()
}
