/*
 * Groups the TravelerModel entries listed under one booking id.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus

import java.util.ArrayList

class TravelerParameterModel{
    var bookingId: Long = 0
    val travelers: ArrayList<TravelerModel> = arrayListOf()
}
