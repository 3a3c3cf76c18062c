/*
 * Models a closed set of tabs as singleton objects, each giving TabItem a string-resource title
 * and a text label. Tabs come in two shapes: AssetTab pairs one icon id with a JSON asset file
 * name, and PageTab carries separate active and inactive icon ids, so a `when` over the subtype
 * can be exhaustive.
 */
package app.navigation3

import androidx.annotation.StringRes
import app.res.ColorRes
import resources.IconResources

/**
 * 탭 항목을 나타내는 sealed interface입니다.
 */
sealed interface TabItem {
    val title: Int
    /**
     * Every object here passes a distinct uppercase label, such as "MY_TRIP".
     */
    val label: String

    /**
     * JSON 애셋 파일을 아이콘으로 사용하는 탭을 나타냅니다.
     */
    sealed class AssetTab(
        @param:StringRes override val title: Int,
        val iconRes: Int,
        val iconName: String,
        override val label: String,
    ) : TabItem

    /**
     * MagazineTab is the only AssetTab here, and its icon file is "ic_magazine.json".
     */
    data object MagazineTab : AssetTab(
        IconResources.magazineTabTitle, ColorRes.magazineIcon, "ic_magazine.json", "MAGAZINE",
    )

    /**
     * 활성/비활성 아이콘을 사용하는 페이지 탭을 나타냅니다.
     */
    sealed class PageTab(
        @param:StringRes override val title: Int,
        val activeIcon: Int,
        val inactiveIcon: Int,
        override val label: String,
    ) : TabItem

    data object HomeTab : PageTab(
        IconResources.homeTabTitle, ColorRes.homeActiveIcon, ColorRes.homeInactiveIcon, "HOME",
    )

    data object CollectionTab : PageTab(
        IconResources.collectionTabTitle, ColorRes.collectionActiveIcon, ColorRes.collectionInactiveIcon, "COLLECTION",
    )

    data object MyTripTab : PageTab(
        IconResources.myTripTabTitle, ColorRes.myTripActiveIcon, ColorRes.myTripInactiveIcon, "MY_TRIP",
    )

    data object MyPageTab : PageTab(
        IconResources.myPageTabTitle, ColorRes.myPageActiveIcon, ColorRes.myPageInactiveIcon, "MY_PAGE",
    )
}
