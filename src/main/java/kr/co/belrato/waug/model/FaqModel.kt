/*
 * Holds one FAQ entry; Gson maps faq_type_idx onto faqTypeIdx.
 */
package kr.co.belrato.waug.model

import com.google.gson.annotations.SerializedName

class FaqModel {
    var title: String = ""
    var content: String? = null

    @SerializedName("faq_type_idx")
    var faqTypeIdx: Long = 0
}
