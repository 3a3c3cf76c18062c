package mapper

import kr.co.belrato.core.data.model.response.ota.allStay.popular.ASPopularAreaDTO
import kr.co.belrato.core.data.model.response.ota.allStay.suggest.ASSuggestItemDTO

/** A popular area as a row of the suggestion list: same type, code, name and hotel count. */
object SuggestItemMapper {
    fun map(area: ASPopularAreaDTO): ASSuggestItemDTO = ASSuggestItemDTO(
        type = area.type,
        id = area.code,
        hotelCnt = area.hotelCount,
        name = area.name,
        code = area.code
    )
}
