/*
 * Pairs idx with a name read from the faq_type_name JSON field.
 */
package kr.co.belrato.core.data.model.php

import com.google.gson.annotations.SerializedName

data class FaqTypeDTO(
    val idx: Long = 0L,

    @SerializedName("faq_type_name")
    val faqTypeName: String? = null
)
