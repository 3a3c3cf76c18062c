/*
 * Identifies a station area by id and title, with defaults applying when values are absent.
 */
package kr.co.belrato.core.data.model.response.ota.renbevan

data class RenbevanStationsAreaDTO(
    val id: Long = 0L,
    val title: String = ""
)
