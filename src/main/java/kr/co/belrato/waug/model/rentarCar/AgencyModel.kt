/*
 * Holds a rental agency's details and turns them into display text. It builds the address from its
 * non-empty parts and a service line from two flags. It also gives free-or-charge labels for the
 * carSeat and babyCarriage codes, with the labels taken from the activity's string resources.
 */
package kr.co.belrato.waug.model.rentarCar

import android.app.Activity
import kr.co.belrato.waug.R

open class AgencyModel {
    var id: Long = 0
    var name = ""
    var area = ""
    var state = ""
    var city = ""
    var address1 = ""
    var address2 = ""
    var agencyImg = ""
    var tel = ""
    var latitude: Double = 0.0
    var longitude: Double = 0.0
    var openTime = ""
    var closeTime = ""
    var canDelivery: Boolean = false
    var mobileCheckIn: Boolean = false
    var carSeat = ""
    var babyCarriage = ""
    var reviewSummary = ReviewSummary()

    /**
     * Skips empty parts and puts a single space only between parts that are present. For example,
     * city "A", address1 "" and address2 "B" give "A B", and all three empty give an empty string.
     */
    val address: String
        get() {
            val sb = StringBuilder()
            if (city.length > 0) sb.append(city)
            if (address1.length > 0) {
                if (sb.length > 0) sb.append(" ")
                sb.append(address1)
            }
            if (address2.length > 0) {
                if (sb.length > 0) sb.append(" ")
                sb.append(address2)
            }
            return sb.toString()
        }

    /**
     * With both flags true the result is the delivery text, then " · ", then the mobile check-in
     * text. With only one flag true it is just that label, and with neither it is an empty string.
     */
    fun getAgencyServices(activity: Activity): String {
        val sb = StringBuilder()

        if(canDelivery){
            sb.append(activity.getString(R.string.term_delivery))

            if(mobileCheckIn){
                sb.append(" · ")
            }
        }

        if(mobileCheckIn){
            sb.append(activity.getString(R.string.term_mobile_check_in))
        }

       return sb.toString()
    }


    fun getBabyCarriageText(activity: Activity):String{
        return getInfo(babyCarriage,activity)
    }

    fun getCarSeatText(activity: Activity):String{
        return getInfo(carSeat,activity)
    }


    /**
     * Only the exact code "FREE" gives the free label; any other value gives the charge label.
     */
    private fun getInfo(value: String, activity: Activity):String{
        return if(value == "FREE"){
            activity.getString(R.string.term_free)
        }else{
            activity.getString(R.string.term_charge)
        }
    }

    class ReviewSummary {
        var rateAvg: Double = 0.0
        var rateCnt: Int = 0 // 평가수
    }
}
