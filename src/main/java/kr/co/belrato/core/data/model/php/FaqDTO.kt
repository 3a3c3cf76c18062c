package kr.co.belrato.core.data.model.php

import com.google.gson.annotations.SerializedName

/**
 * One FAQ entry. The JSON key faq_type_idx maps to faqTypeIdx; a missing content stays null.
 */
data class FaqDTO(
    val title: String = "",

    val content: String? = null,

    @SerializedName("faq_type_idx")
    val faqTypeIdx: Long = 0L
)
