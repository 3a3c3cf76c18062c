/*
 * Holds one car's number and seat counts as strings and formats the car number for display.
 */
package kr.co.belrato.waug.model.renbevan

import android.app.Activity
import java.text.DecimalFormat
import kr.co.belrato.waug.R

class RenbevanTrainCarInfoModel {
    var seatCarNumber: String = ""      // 차량번호
    var seatCount: String = ""          // 배정좌석수
    var restSeatCount: String = ""      // 잔여좌석수

    fun getSeatCarNumberText(activity: Activity): String {
        val carNo = try {
            // A numeric string loses its leading zeros, so "005" becomes "5"; any parse failure
            // keeps the raw string.
            DecimalFormat("0").format(seatCarNumber.toInt())
        } catch (e: Exception) {
            seatCarNumber
        }
        return activity.getString(R.string.term_car_number, carNo)
    }
}
