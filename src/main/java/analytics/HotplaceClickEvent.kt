package analytics

import tracking.ClickEventBase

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
class HotplaceClickEvent() : ClickEventBase() {

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = HotplaceClickType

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
        setEventName("page_view_click_hotplace")
        // A null click type omits hotplace_click_type. The hotplace id and name are always sent,
        // and area pairs only when non-null.
        setEventProperties(
            mapOf(
                *(if (areaId != null) arrayOf("area_id" to areaId) else emptyArray()),
                *(if (areaName != null) arrayOf("area_name" to areaName) else emptyArray()),
                *(if (hotplaceClickType != null) arrayOf("hotplace_click_type" to hotplaceClickType.value) else emptyArray()),
                "hotplace_id" to hotplaceId,
                "hotplace_name" to hotplaceName
            )
        )
    }
}
