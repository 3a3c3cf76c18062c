/*
 * Holds one credit card entry parsed by Gson; CreditsModel uses it for both its plain and
 * representation lists.
 */
package kr.co.belrato.waug.model.renew.credits

import com.google.gson.annotations.SerializedName

class CreditCardModel {

    @SerializedName("card_no")             var cardNo             : String = ""
    @SerializedName("card_name")           var cardName           : String = ""
    @SerializedName("representation_img_png") var representationImgPng: String = ""

}
