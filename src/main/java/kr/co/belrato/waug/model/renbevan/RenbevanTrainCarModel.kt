/*
 * Describes one train car by its seat counts, layout codes and list of remaining seats, each Seat
 * carrying its own codes and a selected flag that starts false; the car number text is built the
 * same way as in RenbevanTrainCarInfoModel.
 */
package kr.co.belrato.waug.model.renbevan

import android.app.Activity
import java.text.DecimalFormat
import kr.co.belrato.waug.R

/**
 * 코레일 좌석정보와 차량번호를 포함하여 생성된 model
 */
class RenbevanTrainCarModel {
    class Seat {
        var seatNumber: String = ""
        var seatSpec: String = ""
        var salePossibleFlag: String = "" // 판매가능여부
        var fullSegmentFlg: String = ""
        var smokeSeatCode: String = ""
        var directionSeatCode: String = ""
        var locationSeatCode: String = ""
        var requestSeatCode: String = ""
        var etcSeatCode: String = ""
        var doorwaySeatCode: String = ""
        var isSelected = false
    }

    /**
     * Counts are Int here, unlike the String counts in RenbevanTrainCarInfoModel.
     */
    var seatCount: Int = 0
    var restSeatCount: Int = 0
    var seatArrayCode: String = ""
    var seatDirectDividedCode: String = ""
    var seatCarNumber: String = ""
    var saleRegulationFlag: String = ""
    /**
     * Starts empty and is a var, so it can be filled in place or replaced.
     */
    var restSeatList: ArrayList<Seat> = ArrayList()

    fun getSeatCarNumberText(activity: Activity): String {
        // A numeric car number loses its leading zeros, so "03" becomes "3"; a non-numeric one is
        // used unchanged.
        val carNo = try {
            DecimalFormat("0").format(seatCarNumber.toInt())
        } catch (e: Exception) {
            seatCarNumber
        }
        return activity.getString(R.string.term_car_number, carNo)
    }
}
