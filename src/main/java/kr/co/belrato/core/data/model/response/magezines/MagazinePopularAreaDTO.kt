/*
 * Popular area id, title and title image, each with an empty or zero default.
 */
package kr.co.belrato.core.data.model.response.magezines

data class MagazinePopularAreaDTO(
    val areaId: Long = 0L,
    val titleImage: String = "",
    val title: String = "",
)
