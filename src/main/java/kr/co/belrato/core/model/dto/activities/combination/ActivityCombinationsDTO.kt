/*
 * Moshi-generated adapters turn an activity combination payload into these immutable data classes:
 * a main goods entry, its combination goods, and point info with popup text. Any field missing
 * from the JSON keeps its default.
 */
package kr.co.belrato.core.model.dto.activities.combination

import com.squareup.moshi.JsonClass
import kr.co.belrato.core.model.dto.activities.GoodsDetailDTO

@JsonClass(generateAdapter = true)
data class ActivityCombinationsDTO(
    val headerTitle: String = "",
    val title: String = "",
    val pointInfo: PointInfo = PointInfo(),
    val mainGoodsDetail: GoodsDetailDTO = GoodsDetailDTO(),
    val combinationGoodsDetails: List<GoodsDetailDTO> = emptyList(),
) {

    /**
     * Every field here has a default, so an absent point info object becomes an empty icon, an
     * empty message and an empty popup.
     */
    @JsonClass(generateAdapter = true)
    data class PointInfo(
        val icon: String = "",
        val message: String = "",
        val popUp: PopUp = PopUp()
    ) {
        @JsonClass(generateAdapter = true)
        data class PopUp(
            val messages: List<String> = emptyList(),
            val pointEarningRules: List<String> = emptyList()
        )
    }
}
