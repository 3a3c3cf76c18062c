/*
 * Maps remote-config popup data into bottom-sheet view data by turning each content entry into a
 * banner.
 */
package app.popup.mapper

import ad.AdBottomSheetViewData
import kr.co.belrato.core.model.firebase.remoteConfig.WaugMainPopupDTO

fun WaugMainPopupDTO.toMainPopupViewData(): AdBottomSheetViewData? {
    val list = contents.mapNotNull { it.toContentViewData() }
    // Empty contents give null, so the caller gets no popup instead of a sheet with no banners.
    if (list.isEmpty()) {
        return null
    }

    // The blindDay and blindText values become the pause term and its text.
    return AdBottomSheetViewData(
        id = id,
        name = title,
        banners = list,
        pauseTerm = blindDay,
        pauseTermText = blindText,
    )
}

/**
 * Copies fields one to one, renaming url to imageUrl and isAdvertise to isAd.
 */
fun WaugMainPopupDTO.Content.toContentViewData(): AdBottomSheetViewData.Banner {
    return AdBottomSheetViewData.Banner(
        id = id,
        name = title,
        imageUrl = url,
        link = link,
        rollingTime = rollingTime,
        isAd = isAdvertise,
    )
}
