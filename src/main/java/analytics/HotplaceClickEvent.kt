package analytics

import a6.a_2

/**
 * event_name:page_view_click_hotplace
 *
 * パラメータ
 * @property area_id エリアID
 * @property area_name エリア名
 * @property hotplace_click_type ホットプレイスクリック種別キーワード
 * @property hotplace_id ホットプレイスID
 * @property hotplace_name ホットプレイス名
 */
class HotplaceClickEvent() : a_2() {

    /**
     * These value strings are what gets recorded. They mirror MainSearchEvent's types but are a
     * separate enum.
     */
    enum class HotplaceClickType(val value: String) {
        MAIN("main"),
        AREA("area");
    }

    constructor(
        hotplaceId: String,
        hotplaceName: String,
        areaId: Double?,
        areaName: String?,
        hotplaceClickType: HotplaceClickType?
    ) : this() {
        K0("page_view_click_hotplace")
        // A null click type omits hotplace_click_type. The hotplace id and name are always sent,
        // and area pairs only when non-null.
        J0(
            Ke.V_2.n(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                *(if (hotplaceClickType != null) arrayOf("hotplace_click_type" to hotplaceClickType.value) else emptyArray()),
                "hotplace_id" to hotplaceId,
                "hotplace_name" to hotplaceName
            )
        )
    }
}
