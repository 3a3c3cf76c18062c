/*
 * Draws the main booking screen as a single vertically scrolling column: a search bar, an optional
 * list of recent stations, banners, optional reviews, one view per section and a closing
 * description. The screen keeps no booking state of its own. Stations, dates, passenger counts and
 * view data all come in as parameters, and every user action goes back out through a callback
 * parameter. The two summary strings shown in the search bar are built by the private helpers at
 * the end of the file.
 */
package renbevan.main3

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.banner.BannerView
import app.booking.util.formatDateFromRes
import app.renbevan.booking2.SearchView
import app.res.BookingStringRes
import app.res2.StringResources
import app.reviews.ReviewsInfoView
import ui.sections.SectionView
import app.typography.AppTheme
import java.time.LocalDate
import renbevan.main.description.RenbevanDescriptionView
import renbevan.main.recent.RecentlyStationsList
import renbevan.model.RenbevanStation
import renbevan.model.OperationType
import renbevan.viewdata.RenbevanMainViewData
import renbevan.viewdata.RenbevanReviewViewData

@Composable
fun RenbevanMainContent(
    modifier: Modifier = Modifier,
    operationType: OperationType,
    departureStation: RenbevanStation?,
    arrivalStation: RenbevanStation?,
    departureDate: LocalDate,
    arrivalDate: LocalDate,
    passengerAdult: Int,
    passengerChild: Int,
    defaultViewData: RenbevanMainViewData,
    recentStations: List<RenbevanStation>?,
    reviewData: RenbevanReviewViewData?,

    onRequestSignIn: () -> Unit,
    onChooseDepartureStation: (OperationType, RenbevanStation?) -> Unit,
    onChooseArrivalStation: (OperationType, RenbevanStation?) -> Unit,
    onSelectedStation: (OperationType, RenbevanStation) -> Unit,
    onSwapStation: () -> Unit,
    onResetStation: (OperationType) -> Unit,
    onChooseDate: () -> Unit,
    onChoosePassenger: () -> Unit,
    onClickRecentStation: (RenbevanStation) -> Unit,
    onClickRemoveRecentStation: (RenbevanStation) -> Unit,
    onClickBanner: (String) -> Unit,
    onClickReviewMore: (String) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReport: (String) -> Unit,
    onClickBlock: (String) -> Unit,
    onClickReviewPhoto: (String) -> Unit,
    onClickReviewImage: (String, Int) -> Unit,
    onClickReviewLike: (String, Boolean) -> Unit,

    onClickMore: (String, Int) -> Unit,
    onClickGoodsInSection: (String, Int, Int) -> Unit,
    onClickAccommodationInSection: (String, Int, Int) -> Unit,
    onClickSearch: () -> Unit,
) {
    val context = LocalContext.current

    // Keyed on the operation type and both dates, so the text is rebuilt only when one of these
    // changes. Being saveable, it survives configuration changes. For a RoundTrip it reads
    // "departure - arrival"; for any other type it holds only the departure date.
    val dateRangeText by rememberSaveable(operationType, departureDate, arrivalDate) {
        mutableStateOf(formatTripDates(departureDate, context, operationType, arrivalDate))
    }

    // Rebuilt only when either passenger count changes, so other recompositions reuse the cached
    // string.
    val passengerText by rememberSaveable(passengerAdult, passengerChild) {
        mutableStateOf(makePassengerText(context, passengerAdult, passengerChild))
    }

    // The whole screen scrolls as one column, and the children below appear on screen in the order
    // they are declared.
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())
    ) {
        // 검색 Bar + 날짜,인원 선택
        SearchView(
            departureStation = departureStation,
            arrivalStation = arrivalStation,
            dateRangeText = dateRangeText,
            passengerText = passengerText,
            onChooseDepartureStation = onChooseDepartureStation,
            onChooseArrivalStation = onChooseArrivalStation,
            onSelectedStation = onSelectedStation,
            onSwapStation = onSwapStation,
            onResetStation = onResetStation,
            onChooseDate = onChooseDate,
            onChoosePassenger = onChoosePassenger,
            onClickSearch = onClickSearch,
        )
        // This thick divider is always drawn, separating the search area from the content below
        // it.
        HorizontalDivider(thickness = 10.dp, color = AppTheme.colors.background.divider)

        // 최근 역목록
        if (recentStations != null) {
            // Shown only when recentStations is non-null. An empty list is still handed to
            // RecentlyStationsList rather than skipped here.
            RecentlyStationsList(
                stations = recentStations,
                onClickStation = onClickRecentStation,
                onClickRemoveStation = onClickRemoveRecentStation,
            )
        }

        // 배너
        BannerView(
            banners = defaultViewData.banners,
            itemSpacing = 8.dp,
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
            onClickBanner = onClickBanner,
        )

        // 리뷰
        if (reviewData != null) {
            // The review block is left out entirely when reviewData is null; all review callbacks
            // are passed straight through.
            ReviewsInfoView(
                reviewInfo = reviewData.reviewInfo,
                reviewList = reviewData.reviewList,
                onRequestSignIn = onRequestSignIn,
                onClickReviewMore = onClickReviewMore,
                onClickSeeReviewImageList = onClickSeeReviewImageList,
                onClickReviewPhoto = onClickReviewPhoto,
                onClickReport = onClickReport,
                onClickBlock = onClickBlock,
                onClickReviewImage = onClickReviewImage,
                onClickReviewLike = onClickReviewLike,
            )
        }

        // 섹션 목록
        for (section in defaultViewData.sections) {
            // One SectionView is drawn per entry, in list order, and every section shares the same
            // three callbacks. An empty sections list draws nothing between the reviews and the
            // description.
            SectionView(
                Modifier.fillMaxWidth(),
                section,
                onClickMore,
                onClickGoodsInSection,
                onClickAccommodationInSection,
            )
        }

        // 코레일 소개
        val description = defaultViewData.description
        // Always drawn last, whatever the optional blocks above it contain.
        RenbevanDescriptionView(description = description)
    }
}

/**
 * date is the departure date and date1 is the arrival date, as passed by RenbevanMainContent.
 */
private fun formatTripDates(
    date: LocalDate,
    context: Context,
    operationType: OperationType,
    date1: LocalDate
): String {
    // The departure date is always formatted with the shared date_format resource. The arrival
    // date is appended after " - " only when the operation type is RoundTrip; for every other type
    // date1 is ignored. For example, a RoundTrip gives "departure - arrival", while any other type
    // gives just the departure text.
    val textBuilder = StringBuilder()
    textBuilder.append(date.formatDateFromRes(context, StringResources.date_format))
    if(operationType == OperationType.RoundTrip) {
        textBuilder.append(" - ")
        textBuilder.append(date1.formatDateFromRes(context, StringResources.date_format))
    }
    return textBuilder.toString()
}

private fun makePassengerText(
    context: Context,
    adult: Int,
    child: Int
): String {
    // Adult and child counts fill the format arguments in that order, and zero counts are passed
    // through unchanged.
    return context.getString(BookingStringRes.passenger_count_format, adult, child)
}
