/*
 * Groups suggestions by category and merges them into one flat list on request.
 */
package kr.co.belrato.core.data.model.response.ota.allStay.suggest

data class ASSuggestDTO(
    val cities: List<ASSuggestItemDTO> = emptyList(),
    val spots: List<ASSuggestItemDTO> = emptyList(),
    val countries: List<ASSuggestItemDTO> = emptyList(),
    val airports: List<ASSuggestItemDTO> = emptyList(),
    val hotels: List<ASSuggestItemDTO> = emptyList()
) {
    /**
     * A body property, so equality and copy ignore it; it stays empty until init runs.
     */
    val allList: ArrayList<ASSuggestItemDTO> = arrayListOf()

    /**
     * Refills allList in the order countries, cities, spots, airports, hotels; clearing first
     * stops repeat calls duplicating entries.
     */
    fun init() {
        allList.apply {
            clear()
            addAll(
                arrayListOf(
                    countries,
                    cities,
                    spots,
                    airports,
                    hotels
                ).flatten()
            )
        }
    }
}
