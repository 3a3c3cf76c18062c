package app.popup.mapper

import ad.AdBottomSheetViewData
import kr.co.belrato.core.model.firebase.remoteConfig.WaugMainPopupDTO

/**
 * Returns null when no content maps to a banner, so a popup with no banners is never built.
 */
fun WaugMainPopupDTO.toMainPopupViewData(): AdBottomSheetViewData? {
    val list = contents.mapNotNull { it.toContentViewData() }
    if (list.isEmpty()) {
        return null
    }

    // The blindDay and blindText values become the hide-for-days setting and its footer text.
    return AdBottomSheetViewData(
        id = id,
        title = title,
        banners = list,
        hideForDays = blindDay,
        footerText = blindText,
    )
}

fun WaugMainPopupDTO.Content.toContentViewData(): AdBottomSheetViewData.Banner {
    return AdBottomSheetViewData.Banner(
        id = id,
        title = title,
        imageUrl = url,
        landingUrl = link,
        rollingTime = rollingTime,
        isAdvertise = isAdvertise,
    )
}
