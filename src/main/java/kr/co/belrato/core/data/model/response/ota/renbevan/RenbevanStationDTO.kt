/*
 * Describes one station by id, code, name and a reachability flag.
 */
package kr.co.belrato.core.data.model.response.ota.renbevan

data class RenbevanStationDTO(
    val id: Long = 0L,
    val code: String = "",
    val name: String = "",
    val isReachable: Boolean = false
)
