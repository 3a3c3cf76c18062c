/*
 * Wraps an order-detail result held as a string-keyed map and exposes typed views of it. Each
 * typed getter writes one entry back to JSON with Gson and parses it into a model, returning null
 * on any failure. The has* flags test whether an entry is present or non-empty. The two totals add
 * the typed lists' prices, then subtract the discount and the extra benefit. One method formats
 * the extra-person fee as colored text.
 */
package kr.co.belrato.waug.model.internal.orders.v2.detail

import android.app.Activity
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.JsonParser

import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.regex.Pattern

import kr.co.belrato.waug.R
import kr.co.belrato.waug.model.internal.orders.v2.detail.activity.ActivityBookingModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.bases.PaymentModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.renbevan.SolriRoModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.rentalCar.TalneVanModel
import kr.co.belrato.waug.model.internal.orders.v2.detail.waus.WBookingModel
import kr.co.belrato.waug.util.Util

class OrderDetailDataModel: HashMap<String, Any>(){

	companion object {

		/**
		 * Map keys shared by hasData and the typed getters; a key missing from the map reads as
		 * null.
		 */
		const val TYPE_ACTIVITY = "activity"
		const val TYPE_PAYMENT = "payment"
		const val TYPE_RENBEVAN = "renbevan"
		const val TYPE_RENTAL_CAR = "rentalCar"
		const val TYPE_WAUS = "waus"
		const val TYPE_DISCOUNT_PRICE = "discountPrice"
	}

	/**
	 * Activity and payment count as present when the key maps to anything non-null. The list keys
	 * must round-trip to a JSON array with at least one element. A missing key serializes to JSON
	 * null, and asJsonArray then throws, so the catch turns it into false, as it does for any
	 * non-array value.
	 */
	private fun hasData(type: String): Boolean{
		return try {
			when(type){
				TYPE_ACTIVITY, TYPE_PAYMENT -> get(type) != null
				TYPE_RENTAL_CAR, TYPE_RENBEVAN, TYPE_WAUS -> JsonParser.parseString(Gson().toJson(
						get(type))).asJsonArray.size() > 0
				else -> false
			}
		} catch (e: Exception) {
			false
		}
	}

	val activity: ActivityBookingModel?
		get() {
			return try {
				// Serializing and re-parsing turns whatever object sits under the key into an
				// ActivityBookingModel, so no fixed stored type is needed; a non-object value
				// throws and yields null.
				val json = JsonParser.parseString(Gson().toJson(get(TYPE_ACTIVITY))).asJsonObject
				Gson().fromJson(json, ActivityBookingModel::class.java)
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}

	val renbevan: ArrayList<SolriRoModel>?
		get() {
			return try {
				val jsonArr = JsonParser.parseString(Gson().toJson(get(TYPE_RENBEVAN))).asJsonArray
				// The parameterized type makes Gson build SolriRoModel elements rather than
				// generic maps.
				val type = TypeToken.getParameterized(ArrayList::class.java, SolriRoModel::class.java).type
				Gson().fromJson(jsonArr, type) as ArrayList<SolriRoModel>
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}

	val payment: PaymentModel?
		get() {

			return try {
				val json = JsonParser.parseString(Gson().toJson(get(TYPE_PAYMENT))).asJsonObject
				Gson().fromJson(json, PaymentModel::class.java)
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}

	val rentalCar: ArrayList<TalneVanModel>?
		get() {

			return try {
				val jsonArr = JsonParser.parseString(Gson().toJson(get(TYPE_RENTAL_CAR))).asJsonArray
				val type = TypeToken.getParameterized(ArrayList::class.java, TalneVanModel::class.java).type
				Gson().fromJson(jsonArr, type) as ArrayList<TalneVanModel>
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}

	/**
	 * Uses goodsOptionSalesPrice for activity options. Example: one renbevan at 100 with
	 * extraBenefitPrice 10, one option at 20 × 2, discount 5 gives (100 + 40 − 5) − 10 = 125.
	 */
	val totalPaymentPrice: Double
		get() {
			var totalPrice = 0.0
			var extraBenefitPrice = 0.0
			// Every read of renbevan parses the entry again, so these two loops each deserialize
			// it.
			renbevan?.let { renbevanList ->
				for(renbevan in renbevanList) {
					extraBenefitPrice += renbevan.bookingDetailInfo?.extraBenefitPrice ?: 0.0
				}
			}
			renbevan?.let { renbevanList ->
				for(renbevan in renbevanList) {
					totalPrice += renbevan.salePrice
				}
			}
			activity?.orderGoods?.let { orderGoods ->
				for(orderGood in orderGoods) {
					for(orderOption in orderGood.orderOptions) {
						totalPrice += orderOption.goodsOptionSalesPrice * orderOption.goodsOptionCount
					}
				}
			}
			waus?.let { wausList ->
				for(waus in wausList) {
					totalPrice += waus.salePrice
				}
			}
			rentalCar?.let { rentalCarList ->
				for(rentalCar in rentalCarList) {
					totalPrice += rentalCar.salePrice
				}
			}
			return (totalPrice - discountPrice) - extraBenefitPrice
		}

	/**
	 * Same sum as totalPaymentPrice except activity options use userCurrencyPrice.
	 */
	val totalPrice: Double
		get() {
			var totalPrice = 0.0
			var extraBenefitPrice = 0.0
			renbevan?.let { renbevanList ->
				for(renbevan in renbevanList) {
					extraBenefitPrice += renbevan.bookingDetailInfo?.extraBenefitPrice ?: 0.0
				}
			}
			renbevan?.let { renbevanList ->
				for(renbevan in renbevanList) {
					totalPrice += renbevan.salePrice
				}
			}
			activity?.orderGoods?.let { orderGoods ->
				for(orderGood in orderGoods) {
					for(orderOption in orderGood.orderOptions) {
						totalPrice += orderOption.userCurrencyPrice * orderOption.goodsOptionCount
					}
				}
			}
			waus?.let { wausList ->
				for(waus in wausList) {
					totalPrice += waus.salePrice
				}
			}
			rentalCar?.let { rentalCarList ->
				for(rentalCar in rentalCarList) {
					totalPrice += rentalCar.salePrice
				}
			}
			return (totalPrice - discountPrice) - extraBenefitPrice
		}

	val totalExtraPersonFee: Double
		get() {
			var extraPersonFee = 0.0
			// A missing or unparsable waus list leaves the fee at 0.0.
			waus?.let { wausList ->
				for(waus in wausList) {
					extraPersonFee += waus.extraPersonFee
				}
			}
			return extraPersonFee
		}

	fun getTotalExtraPersonFee(activity: Activity): Spanned {
		// The fee and 0 go to Util.thousandComma, and the result after "￦ " fills the string
		// resource's placeholder.
		var text = activity.getString(R.string.term_extra_person_fee, "￦ ${Util.thousandComma(totalExtraPersonFee, 0)}")

		// Non-greedy, so each parenthesized run, parentheses included, is colored separately.
		val pattern = "\\((.*?)\\)"
		val spannableStringBuilder = SpannableStringBuilder()
		spannableStringBuilder.append(text)
		val m = Pattern.compile(pattern).matcher(spannableStringBuilder)
		while (m.find()) {
			val st = m.start()
			val ed = m.end()
			spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity, R.color.lipstick)), st, ed, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
		}
		// Copies the builder into an immutable Spanned.
		return SpannedString(spannableStringBuilder)
	}

	val waus: ArrayList<WBookingModel>?
		get() {

			return try {
				val jsonArr = JsonParser.parseString(Gson().toJson(get(TYPE_WAUS))).asJsonArray
				val type = TypeToken.getParameterized(ArrayList::class.java, WBookingModel::class.java).type
				Gson().fromJson(jsonArr, type) as ArrayList<WBookingModel>
			} catch (e: Exception) {
				e.printStackTrace()
				null
			}
		}

	val discountPrice: Double
		get() {

			// Only a stored Double counts; any other type or a missing key gives 0.0.
			return (get(TYPE_DISCOUNT_PRICE) as? Double) ?: 0.0
		}

	val hasActivities: Boolean
		get() {

			return hasData(TYPE_ACTIVITY)
		}

	val hasRenbevan: Boolean
		get() {

			return hasData(TYPE_RENBEVAN)
		}

	val hasPayment: Boolean
		get() {

			return hasData(TYPE_PAYMENT)
		}

	val hasRentalCar: Boolean
		get() {

			return hasData(TYPE_RENTAL_CAR)
		}

	val hasWaus: Boolean
		get() {

			return hasData(TYPE_WAUS)
		}
}
