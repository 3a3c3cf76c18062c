/*
 * Pairs a traveler id with the names of the parameters that traveler requires.
 */
package kr.co.belrato.waug.model.internal.orders.v2.userInfo.get.waus

import java.util.ArrayList

class TravelerModel{
    var travelerId: Long = 0
    val travelerRequiredParameters: ArrayList<String> = arrayListOf()
}
