/*
 * Lays out a scrolling home screen: a search panel bound to the destination, dates and guests, a
 * thick divider, then optional recent-accommodation, banner and section lists. Each list part is
 * emitted only when its list is non-empty, so missing data just shortens the column. Clicks go
 * straight to the caller's lambdas. The only change on the way is that the recent list hands
 * onClickAccommodation the clicked card's id.
 */
package minozo

import accommodation.ui2.RecentlyAccommodationsView
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.accommodation.AccommodationSearchView as accommodationSearchView
import app.section.SectionViewData
import ui.sections.SectionView
import banner.BannerList
import app.banner.model.BannerImageItem
import accommodation.AccommodationCardViewData
import app.typography.AppTheme
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import java.time.LocalDate

/**
 * All state is hoisted. This view only renders what it is given and reports clicks through the
 * callbacks. destination may be null and is handed to accommodationSearchView unchanged.
 */
@Composable
fun MinoZoContentView(
    modifier: Modifier = Modifier,
    destination: AccommodationDestinationData?,
    checkIn: LocalDate,
    checkOut: LocalDate,
    adultCount: Int,
    children: List<Int>,
    goodsList: List<BannerImageItem>,
    popularList: List<SectionViewData>,
    recommendedList: List<AccommodationCardViewData>,
    onClickDestination: () -> Unit,
    onClickCalendar: () -> Unit,
    onClickGuest: () -> Unit,
    onSearchClick: () -> Unit,
    onClickAccommodation: (Long) -> Unit,
    handleUrl: (String) -> Unit,
    onClickBanner: (String, String) -> Unit,
    onClickActivityItem: (String, Long, String) -> Unit,
    onClickAccommodationItem: (String, Long, String) -> Unit,
) {
    // verticalScroll wraps the whole column, so every part scrolls together, including every
    // SectionView. Nothing is laid out lazily. rememberScrollState keeps the scroll offset across
    // recompositions.
    Column(modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // adultCount is passed as guestCount, and the children list goes in its own parameter, so
        // the search view gets the two separately.
        accommodationSearchView(
            data = destination,
            checkInDate = checkIn,
            checkOutDate = checkOut,
            guestCount = adultCount,
            children = children,
            onClickDestination = onClickDestination,
            onClickCalendar = onClickCalendar,
            onClickGuest = onClickGuest,
            onClickSearch = onSearchClick,
        )
        HorizontalDivider(thickness = 10.dp, color = AppTheme.colors.divider)

        if (recommendedList.isNotEmpty()) {
            RecentlyAccommodationsView(
                recentlyAccommodations = recommendedList,
                onClickItem = { onClickAccommodation(it.id) },
            )
        }

        if (goodsList.isNotEmpty()) {
            // A banner tap calls handleUrl with the string the banner list reports.
            BannerList(
                banners = goodsList,
                spacing = 8.dp,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                onClick = handleUrl,
            )
        }
        // An empty popularList produces no SectionView. Otherwise one SectionView is emitted per
        // section, in list order, and each gets the three section callbacks unchanged.
        popularList.let {
            if (it.isNotEmpty()) {
                for (section in it) {
                    SectionView(
                        viewData = section,
                        onClickMoreInSection = onClickBanner,
                        onClickGoodsInSection = onClickActivityItem,
                        onClickAccommodationInSection = onClickAccommodationItem,
                    )
                }
            }
        }
    }
}
