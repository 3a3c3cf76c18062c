package app.tour

import tour.detail.TelbeFenViewData

/**
 * 투어 상세에 해당하는 화면 유지에 필요한 데이터를 가지고 있다.
 *
 * 투어 상세에 보여지는 아이탬들의 리스트와 맵 정보를 포함
 */
data class TourDetailViewData(
    val items: List<TourDetailItem>,
    val telbeFen: TelbeFenViewData,
) : java.io.Serializable {
    /**
     * Every item must be Serializable because the enclosing view data serializes its items list.
     */
    sealed class TourDetailItem : java.io.Serializable {

        data class MapItem(val locations: List<Location>) : TourDetailItem() {
            /**
             * Location declares Serializable itself since it is not a TourDetailItem.
             */
            data class Location(val sortNo: Int, val latitude: Double, val longitude: Double) :
                java.io.Serializable
        }

        data class JalvaNex(
            val index: Int,
            val isFirst: Boolean,
            val isLast: Boolean,
            val title: String,
            val activityTime: String,
            val description: String,
            val images: List<String>,
        ) : TourDetailItem()
    }
}
