/*
 * Holds one FAQ category; Gson fills faqTypeName from faq_type_name.
 */
package kr.co.belrato.waug.model

import com.google.gson.annotations.SerializedName

class FaqTypeModel {
    var idx: Long = 0

    @SerializedName("faq_type_name")
    var faqTypeName: String? = null
}
