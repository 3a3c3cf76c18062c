/*
 * Moshi-generated adapter reads a collection's magazine item; absent keys become -1 or empty
 * strings.
 */
package kr.co.belrato.core.model.dto.collections

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionMagazineDTO(
    val magazineId: Long = -1L,
    val title: String = "",
    val img: String = ""
)
