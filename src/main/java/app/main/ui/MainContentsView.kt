/*
 * Draws a main page as one lazily composed vertical list. Each element of sections is matched by
 * its runtime type against the HomeSection subclasses and passed to that section's view, together
 * with small adapters that turn the view's click arguments into the navigation callbacks. Where a
 * tap is also logged, the adapter calls the navigation callback first and the log callback second.
 * The function keeps no state: the scroll position lives in the caller's listState, and the
 * content comes only from sections.
 */
package app.main.ui

import activitycards.ui.ActivityCardsView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bestseller.view.ActivityBestSellerViewData
import app.home.sections.HomeSection
import app.typography.AppTheme
import app.ui.bestseller.ActivityBestSellerView
import app.ui.cyvizo.CyviZoView
import app.ui.newproduct.NewProductView
import containers.sectionmagazine.SectionMagazineView
import ui.exclusive.activityExclusiveView
import ui.sections.SectionView

/**
 * The section list of a main page (an area's home): each HomeSection row is drawn by its view,
 * taps go to the navigation callbacks and the matching log callbacks report them.
 */
@Composable
fun MainContentsView(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    bottomPadding: Dp,
    sections: List<Any>,
    handleUrl: (String) -> Unit,
    onClickSeeCardBannersView: (Long) -> Unit,
    onClickSeeBeltBannersView: (Long) -> Unit,
    onClickActivity: (Long) -> Unit,
    onClickAccommodation: (Long) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickActivityInSight: (Long) -> Unit,
    onClickSight: (Long, Long) -> Unit,
    onClickTheme: (Long) -> Unit,
    onClickActivityInTheme: (Long) -> Unit,
    onClickViewAllInBestSeller: (Long, Long?) -> Unit,
    onClickActivityInBestSeller: (Long) -> Unit,
    onClickMagazineMore: (Long) -> Unit,
    onClickMagazine: (Long) -> Unit,
    onClickActivityInNewProduct: (Long) -> Unit,
    onClickAccommodationInNewProduct: (Long) -> Unit,
    onClickMoreInNewProduct: (Long) -> Unit,
    onClickCountry: (HomeSection.AreaHeaderSection.Country) -> Unit,
    onClickCategoryGoods: () -> Unit,
    onBannerV2Click: (index: Int, bannerId: Long, bannerName: String) -> Unit,
    onBannerMoreClick: (bannerId: Long, bannerName: String) -> Unit,
    onAdBannerT1Impression: (groupId: Long, index: Int, bannerId: Long, bannerName: String) -> Unit,
    onAdBannerT1Click: (groupId: Long, index: Int, bannerId: Long, bannerName: String) -> Unit,
    onAdBannerT2Impression: (groupId: Long, index: Int, bannerId: Long, bannerName: String) -> Unit,
    onAdBannerT2Click: (groupId: Long, index: Int, bannerId: Long, bannerName: String) -> Unit,
    onMagazineMoreClickLog: (sectionId: String, magazineSectionName: String) -> Unit,
    onMagazineClickLog: (magazineId: Long, magazineName: String) -> Unit,
    onCategoryNameClickLog: (categoryName: String) -> Unit,
    onThemeCategoryClickLog: (id: Long, areaName: String, categoryName: String) -> Unit,
    onCategoryClickLog: (category: ActivityBestSellerViewData.Category) -> Unit,
    onAreaCategoryClickLog: (id: Long, areaName: String, category: ActivityBestSellerViewData.Category) -> Unit,
    onAreaViewLog: (id: Long, areaName: String) -> Unit,
    onSightClickLog: (sightId: Long, areaSightName: String) -> Unit,
    onActivityClickLog: (activityId: Long, activityName: String) -> Unit,
    onThemeClickLog: (themeAreaId: Long?, themeAreaName: String?, themeId: Long, themeName: String) -> Unit,
    onBestActivityClickLog: (sectionTitle: String, activityId: Long, activityName: String) -> Unit,
    onBestAccommodationClickLog: (sectionTitle: String, accommodationId: Long, accommodationName: String) -> Unit,
) {
    // fillMaxSize lets the list take the whole area it is given. The bottom contentPadding adds
    // space only after the last item, so the final section can scroll clear of a bar of
    // bottomPadding height while earlier rows still pass under it. Because listState is hoisted,
    // the caller can read the scroll position or move it.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(bottom = bottomPadding)
    ) {
        // The index from itemsIndexed is discarded and no key is given, so rows are identified by
        // position. Because sections is List<Any>, any element not matched below falls to else and
        // takes a list slot that draws nothing. In the best-seller branch the view reports
        // categoryId as a String. It is compared with each category id's toString() and parsed
        // with toLongOrNull(): "12" matching a category with areaId 5 calls
        // onClickViewAllInBestSeller(5, 12). An id with no match sends area 0, and a non-numeric
        // id sends a null category. The new-product more button opens the section's own areaId.
        itemsIndexed(sections) { _, section ->
            when (section) {
                // The country of the area: tapping it opens the picker of its other areas.
                is HomeSection.AreaHeaderSection -> Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onClickCountry(section.country) }
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    text = "${section.country.flag} ${section.country.name}",
                    style = AppTheme.typography.subtitle,
                    color = AppTheme.colors.textPrimary
                )

                is HomeSection.SectionWrapper -> SectionView(
                    viewData = section.viewData,
                    onClickMoreInSection = { _, link -> handleUrl(link) },
                    onClickGoodsInSection = { sectionTitle, id, name ->
                        onClickActivity(id)
                        onBestActivityClickLog(sectionTitle, id, name)
                    },
                    onClickAccommodationInSection = { sectionTitle, id, name ->
                        onClickAccommodation(id)
                        onBestAccommodationClickLog(sectionTitle, id, name)
                    }
                )

                is HomeSection.BestSellerSection -> ActivityBestSellerView(
                    viewData = section.viewData,
                    onClickViewAllInBestSeller = { _, categoryId ->
                        // The area comes from the category the button belongs to.
                        val category = section.viewData.categories.firstOrNull { it.id.toString() == categoryId }
                        onClickViewAllInBestSeller(category?.areaId ?: 0L, categoryId.toLongOrNull())
                    },
                    onClickGoodsInBestSeller = { card -> onClickActivityInBestSeller(card.id) }
                )

                is HomeSection.HotPlaceSection -> CyviZoView(
                    viewData = section.viewData,
                    onClickSight = { productId, saleItemId, productTitle ->
                        // A sight without both ids has nothing to open.
                        if (productId != null && saleItemId != null) {
                            // The null check smart-casts both ids, so they are passed as non-null
                            // Long values. Navigation runs before the log call below.
                            onClickSight(productId, saleItemId)
                            // The log reports saleItemId as the sight id and turns a missing title
                            // into an empty string. A tap with productId 3, saleItemId 8 and no
                            // title therefore logs (8, "").
                            onSightClickLog(saleItemId, productTitle ?: "")
                        }
                    }
                )

                is HomeSection.PopularActivitiesSection -> ActivityCardsView(
                    viewData = section.viewData,
                    onClickItem = { card -> onClickActivity(card.id) }
                )

                is HomeSection.SectionMagazineSection -> SectionMagazineView(
                    viewData = section.viewData,
                    openSeeDetailLink = handleUrl,
                    onClickActivityItem = onClickActivity,
                    onClickAccommodationItem = onClickAccommodation,
                    sendEventClickMagazineSectionItem = onMagazineMoreClickLog
                )

                is HomeSection.NewProductSection -> NewProductView(
                    viewData = section.viewData,
                    onClickGoodsInSection = { _, id, name ->
                        onClickActivityInNewProduct(id)
                        onActivityClickLog(id, name)
                    },
                    onClickMore = { onClickMoreInNewProduct(section.viewData.areaId) }
                )

                is HomeSection.ExclusiveSection -> activityExclusiveView(
                    viewData = section.viewData,
                    onClickGoods = { id, name ->
                        onClickActivity(id)
                        onActivityClickLog(id, name)
                    }
                )

                is HomeSection.ToolbarSpaceSection -> Spacer(Modifier.height(120.dp))

                is HomeSection.DividerSection -> HorizontalDivider(Modifier.fillMaxWidth())

                else -> Unit
            }
        }
    }
}
