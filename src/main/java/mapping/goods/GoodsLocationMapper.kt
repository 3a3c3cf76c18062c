/*
 * Converts a goods detail DTO into a GoodsLocation from its translated address, passing positionY
 * before positionX positionally.
 */
package mapping.goods

import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO
import location.GoodsLocation

object GoodsLocationMapper {
    fun GoodsDetailDTO.toGoodsLocation() = GoodsLocation(
        this.goodsBaseTranslation.address,
        this.positionY,
        this.positionX,
    )
}
