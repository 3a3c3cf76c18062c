/*
 * Groups hotel types, filters, channels and promotions; each list starts empty and its reference
 * cannot be reassigned.
 */
package kr.co.belrato.waug.model.allstay.codes

import java.util.ArrayList

class ASCodesDataModel {

    val hotelTypes: ArrayList<ASCodeModel> = ArrayList()
    val allstayHotelTypes: ArrayList<ASCodeModel> = ArrayList()
    val filters: ArrayList<ASCodeModel> = ArrayList()
    val channels: ArrayList<ASChannelModel> = ArrayList()
    val promotions: ArrayList<ASPromotionModel> = ArrayList()

}
