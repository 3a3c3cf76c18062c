package kr.co.belrato.core.data.model.response.ota.accommodations

/**
 * 목적지 정보 DTO
 */
data class AccommodationDestinationDTO(
    val name: String = "",
    val areaIds: List<Long> = emptyList(),
    val parentName: String = "",
    val isParent: Boolean = false
)
