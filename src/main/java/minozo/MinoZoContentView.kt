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
import app.ui.accommodation.accommodationSearchView
import app.section.SectionViewData
import ui.sections.SectionView
import app.section.BannerList
import app.typography.AppTheme
import kr.co.belrato.core.model.filters.AccommodationDestinationData
import java.time.LocalDate

/**
 * All state is hoisted. This view only renders what it is given and reports clicks through the
 * callbacks. data may be null and is handed to accommodationSearchView unchanged.
 */
@Composable
fun MinoZoContentView(
    modifier: Modifier = Modifier,
    data: AccommodationDestinationData?,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    adults: Int,
    children: List<Int>,
    recentlyAccommodations: List<AccommodationCard>,
    banners: List<MinoZoBanner>,
    sections: List<SectionViewData<MinoZoPage.AccommodationSectionPayload>>,
    onClickDestination: () -> Unit,
    onClickCalendar: () -> Unit,
    onClickGuest: () -> Unit,
    onClickSearch: () -> Unit,
    onClickAccommodation: (AccommodationCard) -> Unit,
    onClickBanner: (MinoZoBanner) -> Unit,
    onClickMore: (com.android.mylibrary.app.section.Section, SectionViewData<MinoZoPage.AccommodationSectionPayload>) -> Unit,
    onClickGoodsInSection: (
        goods: GoodsCard,
        section: SectionViewData<MinoZoPage.AccommodationSectionPayload>,
        parent: Section
    ) -> Unit,
    onClickAccommodationInSection: (
        accommodation: AccommodationCard,
        section: SectionViewData<MinoZoPage.AccommodationSectionPayload>,
        parent: Section
    ) -> Unit,
) {
    // Everything sits in one scrolling Column and is composed at once. A child with its own
    // vertical lazy list would get unbounded height here and throw.
    Column(modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        accommodationSearchView(
            data = data,
            checkInDate = checkInDate,
            checkOutDate = checkOutDate,
            adults = adults,
            children = children,
            onClickDestination = onClickDestination,
            onClickCalendar = onClickCalendar,
            onClickGuest = onClickGuest,
            onClickSearch = onClickSearch,
        )
        HorizontalDivider(thickness = 10.dp, color = AppTheme.palette.neutral.divider)

        // An empty list hides the recent block entirely rather than showing an empty row.
        if (recentlyAccommodations.isNotEmpty()) {
            RecentlyAccommodationsView(
                accommodations = recentlyAccommodations,
                onClickAccommodation = onClickAccommodation,
            )
        }

        // Banners likewise render only when present.
        if (banners.isNotEmpty()) {
            BannerList(
                banners = banners,
                itemSpacing = 8.dp,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                onClickBanner = onClickBanner,
            )
        }
        sections.let {
            if (it.isNotEmpty()) {
                // Sections appear in list order, and every section receives the same callbacks.
                for (section in it) {
                    SectionView(
                        section = section,
                        onClickMore = onClickMore,
                        onClickGoodsInSection = onClickGoodsInSection,
                        onClickAccommodationInSection = onClickAccommodationInSection,
                    )
                }
            }
        }
    }
}
