/*
 * Renders the body of an accommodation search screen. Before any paged results exist, it shows a
 * scrollable list of popular areas. Once paging items are supplied, it shows a lazy paged list
 * instead: a header made of the search header, a thick divider and the popular areas, followed by
 * result rows filtered by the current search type. Clicking an area row passes its Area to
 * onClickArea, and clicking an accommodation row passes the accommodation to onClickAccommodation.
 */
package accommodation.search.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import accommodation.search.model.Area
import app.accommodation.search.AccommodationSearchType
import accommodation.search.model.AccommodationListItem
import kr.co.belrato.core.model.filters.AccommodationDestinationData.Accommodation as AccommodationSearchResult
import app.header.SearchHeaderView
import app.typography.AppTheme
import norrator.LazyColumnByPaging

@Composable
fun AccommodationSearchContent(
    modifier: Modifier = Modifier,
    serviceCode: String,
    accommodationSearchType: AccommodationSearchType,
    areas: List<AccommodationListItem.AreaListItem>?,
    items: LazyPagingItems<AccommodationListItem>?,
    onClickArea: (Area) -> Unit,
    onClickAccommodation: (AccommodationSearchResult) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null items value selects the plain popular-area layout, and the paged list is not
        // built at all; if areas is also null, the column stays empty.
        if (items == null) {
            areas?.also {
                // The scroll modifier is applied here because this column is not inside a lazy
                // list, so it would otherwise not scroll.
                PopularAreasView(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    popularAreas = it,
                    onClickArea = onClickArea,
                )
            }
        } else {
            LazyColumnByPaging(
                lazyPagingItems = items,
                contentPadding = PaddingValues(vertical = 10.dp),
                emptyContent = {},
                header = { item {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        SearchHeaderView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 40.dp)
                        )
                        // 지역 & 업소명 구분선
                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 10.dp),
                            thickness = 10.dp,
                            color = AppTheme.colors.outline,
                        )
                        areas?.also {
                            // No verticalScroll here: inside a lazy list item the height is
                            // unbounded, and Compose rejects a vertical scroll measured with an
                            // infinite maximum height.
                            PopularAreasView(
                                popularAreas = it,
                                onClickArea = onClickArea,
                            )
                        }
                    }
                } },
                content = { item, _ ->
                    // Items that do not belong to the current search type are not shown
                    when (item) {
                        // Visibility by search type: Area shows only area rows, Accommodation
                        // shows only accommodation rows, and any other type shows both kinds with
                        // this divider between them.
                        AccommodationListItem.AreaFormatter -> if (accommodationSearchType == AccommodationSearchType.Area || accommodationSearchType == AccommodationSearchType.Accommodation) {
                            // Returning from the item lambda emits nothing, so a filtered-out item
                            // takes up no space in the list.
                            return@LazyColumnByPaging
                        } else {
                            HorizontalDivider(thickness = 10.dp, color = AppTheme.colors.outline)
                        }

                        is AccommodationListItem.AreaListItem -> if (accommodationSearchType == AccommodationSearchType.Accommodation) {
                            return@LazyColumnByPaging
                        } else {
                            SearchAreaContentView(
                                title = item.area.name,
                                onClick = { onClickArea(item.area) },
                            )
                        }

                        is AccommodationListItem.AccommodationItem -> if (accommodationSearchType == AccommodationSearchType.Area) {
                            return@LazyColumnByPaging
                        } else {
                            val accommodationName = item.accommodation.accommodationName
                            // serviceCode is passed through unchanged so each row can use it.
                            SearchAccommodationContentView(
                                serviceCode = serviceCode,
                                title = accommodationName,
                                onClick = { onClickAccommodation(item.accommodation) },
                            )
                        }
                    }
                },
            )
        }
    }
}
