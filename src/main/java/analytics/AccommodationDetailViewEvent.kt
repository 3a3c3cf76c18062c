package analytics

import tracking.ClickEventBase

/**
 * event_name:page_view_accommodation_detail
 *
 * パラメータ
 * @property accommodation_id 宿泊施設ID
 * @property accommodation_name 宿泊施設名
 * @property adult_counts 大人人数
 * @property area_ids エリアID　※配列
 * @property area_names エリア名　※配列
 * @property category_id カテゴリID
 * @property category_name カテゴリ名
 * @property check_in_date チェックイン日付
 * @property check_out_date チェックアウト日付
 * @property children_counts 子供人数
 * @property is_login ユーザーログイン有無（true:ログイン済み、false:未ログイン）
 * @property room_counts 部屋数
 */
class AccommodationDetailViewEvent() : ClickEventBase() {
    constructor(
        accommodationId: String,
        accommodationName: String,
        categoryId: String,
        categoryName: String,
        adultCounts: Int?,
        areaIds: Array<Double>?,
        areaNames: Array<String>?,
        checkInDate: String?,
        checkOutDate: String?,
        childrenCounts: Int?,
        isLogin: Boolean?,
        roomCounts: Int?
    ) : this() {
        setEventName("page_view_accommodation_detail")
        // The four string arguments are always sent, and the rest only when non-null. The keys are
        // listed alphabetically, not in parameter order. With only the required arguments, four
        // pairs are sent. Area ids and names are separate arrays whose lengths are never compared.
        setEventProperties(
            mapOf(
                "accommodation_id" to accommodationId,
                "accommodation_name" to accommodationName,
                *(if (adultCounts != null) arrayOf("adult_counts" to adultCounts) else emptyArray()),
                *(if (areaIds != null) arrayOf("area_ids" to areaIds) else emptyArray()),
                *(if (areaNames != null) arrayOf("area_names" to areaNames) else emptyArray()),
                "category_id" to categoryId,
                "category_name" to categoryName,
                *(if (checkInDate != null) arrayOf("check_in_date" to checkInDate) else emptyArray()),
                *(if (checkOutDate != null) arrayOf("check_out_date" to checkOutDate) else emptyArray()),
                *(if (childrenCounts != null) arrayOf("children_counts" to childrenCounts) else emptyArray()),
                *(if (isLogin != null) arrayOf("is_login" to isLogin) else emptyArray()),
                *(if (roomCounts != null) arrayOf("room_counts" to roomCounts) else emptyArray())
            )
        )
    }
}
