package kr.co.belrato.core.data.model.response.continents

/**
 * All fields default, giving a no-argument constructor and an empty continent.
 */
data class ContinentDTO(
    val id: Long = 0,
    val name: String = "",
    // Country 리스트를 갖는 계층 구조
    val countries: List<CountryDTO> = emptyList()
)
