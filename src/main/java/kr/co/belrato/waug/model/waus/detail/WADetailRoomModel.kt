/*
 * Holds one room's size, stay limits and capacity, and formats its title and capacity text.
 */
package kr.co.belrato.waug.model.waus.detail

import android.app.Activity
import kr.co.belrato.waug.R

class WADetailRoomModel {
    var id : Long = 0 //id
    var name : String = "" //이름
    var size : String = "" //사이즈
    var minDay : Int = 0 //최소숙박일
    var maxDay : Int = 0 //최대숙박일
    var standardCapacity : Int = 0 //스탠다드 인원
    var maxCapacity : Int = 0 //최대 인원
    val imgs : ArrayList<WADetailImageModel> = arrayListOf()
    val detail: WADetailRoomDetailModel = WADetailRoomDetailModel()

    fun getRoomTitle(): String {
        // A size of "0" means no size is shown, e.g. name "Deluxe" with size "33" gives "Deluxe
        // (33㎡)".
        return if (size == "0") name
        else "$name ($size㎡)"
    }
    fun getCapacityInfo(activity: Activity): String {
        // The standard capacity fills the first format argument and the maximum capacity the
        // second.
        return activity.getString(R.string.term_capacity_info, standardCapacity, maxCapacity)
    }
}
