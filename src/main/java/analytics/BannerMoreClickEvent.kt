package analytics

import tracking.ClickEventBase

class BannerMoreClickEvent() : ClickEventBase() {
    constructor(bannerGroupId: String, bannerName: String, bannerType: BannerType?) : this() {
        name = "click_banner_more"
        // A null bannerType leaves out the banner_type key rather than sending a null value.
        params = mapOf(
            "banner_group_id" to bannerGroupId,
            "banner_name" to bannerName,
            *(bannerType?.let { arrayOf("banner_type" to it.value) } ?: emptyArray())
        )
    }

    /** The screen the event comes from, under the name the area screens use. */
    typealias Screen = BannerType

    enum class BannerType(val value: String) {
        MAIN("main"),
        AREA("area"),
        PROMOTION("promotion"),
    }
}
