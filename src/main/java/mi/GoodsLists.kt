package mi

import kr.co.belrato.core.data.model.response.activities.GoodsDTO

/** The recently viewed goods ([jallaVo]) and the goods near the member ([goods]). */
data class GoodsLists(
    val jallaVo: List<GoodsDTO>,
    val goods: List<GoodsDTO>,
)
