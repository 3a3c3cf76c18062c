/*
 * Renders the train main screen from state the caller owns, and passes every user action back out
 * through callbacks. KorailMainContent lays the sections out in one scrolling column. It hands the
 * two station fields to StationFields and StationField, the recent pairs to RecentlyStations and
 * the date text to formatTripDates. The only value it keeps itself is the station-picker launcher.
 * A picker opened with it returns to handleStationResult, which turns the intent extras into a
 * RenbevanStation for onSetStation. The caller's new station then comes back in through
 * departureStation or arrivalStation.
 */
package components

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.banner.model.BannerImageItem
import app.reviews.ReviewsInfoView
import app.section.SectionViewData
import app.typography.AppTheme
import app.ui.button.ActionButton2
import banner.BannerList
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kr.co.belrato.waug.R
import renbevan.main.description.RenbevanDescriptionView
import renbevan.model.OperationType
import renbevan.model.RenbevanStation
import renbevan.search.cell.ReservationCellView
import renbevan.viewdata.RecentlyStationsViewData
import renbevan.viewdata.RenbevanMainViewData
import renbevan.viewdata.RenbevanReviewViewData
import review.data.PhotoReviewViewData
import review.data.ReviewsInfoViewData
import ui.sections.SectionView

/**
 * The body of the Korean train (Renbevan) main screen, below the toolbar and trip-type tabs: the
 * station, date and passenger form with its search button, the recent station pairs, banners,
 * the best review, the goods sections and the service description.
 *
 * Holds no state of its own. One station-picker launcher is kept here: the picker is opened
 * through [onChooseDepartureStation] / [onChooseArrivalStation] with this launcher and the other
 * field's station code, and its result (echoing "isDeparture" with the picked "code" and "name")
 * is handed to [onSetStation].
 */
@Composable
fun KorailMainContent(
    modifier: Modifier = Modifier,
    tripType: OperationType,
    departureStation: RenbevanStation?,
    arrivalStation: RenbevanStation?,
    departureDate: LocalDate,
    arrivalDate: LocalDate,
    adultCount: Int,
    childCount: Int,
    mainViewData: RenbevanMainViewData,
    recentlyStations: List<RecentlyStationsViewData>?,
    reviewViewData: RenbevanReviewViewData?,
    onRequestSignIn: () -> Unit,
    onChooseDepartureStation: (ActivityResultLauncher<Intent>, String?) -> Unit,
    onChooseArrivalStation: (ActivityResultLauncher<Intent>, String?) -> Unit,
    onSetStation: (Boolean, RenbevanStation?) -> Unit,
    onSwapStation: () -> Unit,
    onClearStation: (Boolean) -> Unit,
    onChooseDate: () -> Unit,
    onChoosePassenger: () -> Unit,
    onClickRecentlyStation: (RecentlyStationsViewData) -> Unit,
    onRemoveRecentlyStation: (RecentlyStationsViewData) -> Unit,
    handleUrl: (String) -> Unit,
    onClickReviewMore: (String) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onReportComment: (Long) -> Unit,
    onBlindComment: (Long) -> Unit,
    onClickReviewPhoto: (PhotoReviewViewData) -> Unit,
    onClickReviewImage: (List<String>, Int) -> Unit,
    onClickCommentLikes: (Long, Boolean) -> Unit,
    onClickSectionUrl: (String, String) -> Unit,
    onClickGoodsInSection: (String, Long, String) -> Unit,
    onClickAccommodationInSection: (String, Long, String) -> Unit,
    onClickSearch: () -> Unit,
) {
    // The launcher survives recomposition and both fields share it, so a result tells departure
    // from arrival only by its "isDeparture" extra.
    val stationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleStationResult(result, onSetStation)
    }

    // The whole body scrolls vertically as one; the recent-pairs row inside it scrolls
    // horizontally on its own.
    Column(modifier = modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp)) {
            StationFields(
                departureStation = departureStation,
                arrivalStation = arrivalStation,
                // Each picker gets the other field's code, so the same station can't be picked twice.
                onClickDeparture = { onChooseDepartureStation(stationLauncher, arrivalStation?.code) },
                onClickArrival = { onChooseArrivalStation(stationLauncher, departureStation?.code) },
                onClear = onClearStation,
                onSwapStation = onSwapStation,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // For a round trip the cell shows both dates joined by " - ", otherwise only the
            // departure date; see formatTripDates.
            ReservationCellView(
                modifier = Modifier.fillMaxWidth(),
                text = formatTripDates(tripType, departureDate, arrivalDate),
                cellIcon = { Image(painter = painterResource(R.drawable.ic_calendar), contentDescription = null) },
                onClick = onChooseDate,
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Both counts are always shown, zero included: the adult label and count, a comma,
            // then the child label and count, e.g. "<adult label> 2, <child label> 0".
            ReservationCellView(
                modifier = Modifier.fillMaxWidth(),
                text = "${stringResource(R.string.renbevan_main_adult)} $adultCount, ${stringResource(R.string.renbevan_main_child)} $childCount",
                cellIcon = { Image(painter = painterResource(R.drawable.ic_passenger), contentDescription = null) },
                onClick = onChoosePassenger,
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The search needs both stations; the screen ignores it until they are chosen.
            ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.renbevan_main_search_button),
                enabled = departureStation != null && arrivalStation != null,
                onClick = onClickSearch,
            )
        }
        // A 10 dp divider separates the search form from the content blocks below.
        HorizontalDivider(thickness = 10.dp, color = AppTheme.colors.divider)

        // A null list (not loaded yet) and an empty one both hide the block.
        if (!recentlyStations.isNullOrEmpty()) {
            RecentlyStations(
                stations = recentlyStations,
                onClick = onClickRecentlyStation,
                onRemove = onRemoveRecentlyStation,
            )
        }

        // The banner list may hold other kinds of items. Only image banners are passed on, and
        // with none the carousel is left out rather than drawn empty.
        val banners = mainViewData.banners.filterIsInstance<BannerImageItem>()
        if (banners.isNotEmpty()) {
            BannerList(
                banners = banners,
                spacing = 8.dp,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                onClick = handleUrl,
            )
        }

        // Without review data the whole review block is skipped.
        if (reviewViewData != null) {
            // Kept in a local so the image callback below reads this review's own image list.
            val review = reviewViewData.review
            // Two callbacks are adapted here. A photo-review tap becomes a PhotoReviewViewData on
            // the review's first image, and sends nothing for a review with no images. An image
            // tap ignores both values ReviewsInfoView passes and opens this review's images at
            // index 0.
            ReviewsInfoView(
                reviewsInfoViewData = ReviewsInfoViewData(summary = reviewViewData.summary, review = review),
                onRequestSignIn = onRequestSignIn,
                onClickReviewMore = onClickReviewMore,
                onClickSeeImageList = onClickSeeReviewImageList,
                onClickReviewPhoto = { photoReview ->
                    // The photo detail opens on the review's first photo.
                    photoReview.reviewContent.images.firstOrNull()?.let { image ->
                        onClickReviewPhoto(PhotoReviewViewData(image = image, photoOrder = 0, review = photoReview))
                    }
                },
                onClickReport = onReportComment,
                onClickBlock = onBlindComment,
                onClickImage = { _, _ -> onClickReviewImage(review.reviewContent.images, 0) },
                onClickLike = onClickCommentLikes,
            )
        }

        // Only SectionViewData entries are drawn, one SectionView each, in list order; any other
        // entry is skipped.
        mainViewData.sections.filterIsInstance<SectionViewData>().forEach { section ->
            SectionView(
                modifier = Modifier.fillMaxWidth(),
                viewData = section,
                onClickMoreInSection = onClickSectionUrl,
                onClickGoodsInSection = onClickGoodsInSection,
                onClickAccommodationInSection = onClickAccommodationInSection,
            )
        }

        // The description closes the column and is drawn whatever the other blocks show.
        RenbevanDescriptionView(description = mainViewData.description)
    }
}

/** A picked station comes back as "code" and "name"; a result missing either is dropped. */
private fun handleStationResult(result: ActivityResult, onSetStation: (Boolean, RenbevanStation?) -> Unit) {
    val data = result.data
    // A cancelled picker, or one that returned no intent, changes nothing.
    if (result.resultCode != Activity.RESULT_OK || data == null) return
    // Both extras must be present; a missing code or name drops the result instead of setting a
    // half-filled station.
    val code = data.getStringExtra("code") ?: return
    val name = data.getStringExtra("name") ?: return
    // The flag defaults to true, so a result without "isDeparture" fills the departure field.
    onSetStation(data.getBooleanExtra("isDeparture", true), RenbevanStation(code = code, name = name))
}

/** "departure - arrival" for a round trip, the departure date alone for a one-way trip. */
private fun formatTripDates(tripType: OperationType, departureDate: LocalDate, arrivalDate: LocalDate): String {
    // The medium localized style follows the device's locale, so the same date reads differently
    // per language.
    val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
    // Any trip type other than RoundTrip is formatted as one-way, and arrivalDate is then unused.
    return if (tripType == OperationType.RoundTrip) {
        "${departureDate.format(formatter)} - ${arrivalDate.format(formatter)}"
    } else {
        departureDate.format(formatter)
    }
}

/**
 * The two station fields stacked in a Box, with the swap button laid over them.
 */
@Composable
private fun StationFields(
    departureStation: RenbevanStation?,
    arrivalStation: RenbevanStation?,
    onClickDeparture: () -> Unit,
    onClickArrival: () -> Unit,
    onClear: (Boolean) -> Unit,
    onSwapStation: () -> Unit,
) {
    // The Box lets the swap button overlap the fields. Aligned to CenterEnd, it sits at the
    // column's vertical middle, over the 4 dp gap between the fields, 48 dp in from the right
    // edge.
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The top field is rounded only at the top and the bottom field only at the bottom, so
            // the pair reads as one block split by the gap.
            StationField(
                station = departureStation,
                hint = stringResource(R.string.renbevan_main_departure_station_hint),
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                onClick = onClickDeparture,
                onClear = { onClear(true) },
            )
            Spacer(modifier = Modifier.height(4.dp))
            // This field's clear reports false and the departure field's reports true, which is
            // how onClear tells the two apart.
            StationField(
                station = arrivalStation,
                hint = stringResource(R.string.renbevan_main_arrival_station_hint),
                shape = RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp),
                onClick = onClickArrival,
                onClear = { onClear(false) },
            )
        }
        // Swapping needs at least one station to move.
        Image(
            painter = painterResource(R.drawable.ic_swap),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 48.dp)
                .size(40.dp)
                .clip(CircleShape)
                .background(AppTheme.colors.surface)
                .then(
                    if (departureStation != null || arrivalStation != null) Modifier.clickable(onClick = onSwapStation)
                    else Modifier
                )
                .padding(10.dp),
        )
    }
}

/**
 * One station field: the station icon, then the station's name or the hint, then a clear icon when
 * a station is set.
 */
@Composable
private fun StationField(
    station: RenbevanStation?,
    hint: String,
    shape: RoundedCornerShape,
    onClick: () -> Unit,
    onClear: () -> Unit,
) {
    // Clip comes before background and clickable, so the fill and the ripple both follow the
    // field's rounded shape. The padding after clickable keeps the whole field tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(AppTheme.colors.background)
            .border(1.dp, AppTheme.colors.border, shape)
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = painterResource(R.drawable.ic_station), contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        // The weighted text takes the leftover width, pushing the clear icon to the end. The hint
        // is drawn in the hint colour so an empty field stands apart from a filled one.
        Text(
            modifier = Modifier.weight(1f),
            text = station?.name ?: hint,
            color = if (station != null) AppTheme.colors.textPrimary else AppTheme.colors.textHint,
            style = AppTheme.typography.body,
        )
        // Only a chosen station can be cleared.
        if (station != null) {
            // The icon's own clickable takes the tap, so clearing does not also open the picker
            // through the row.
            Image(
                painter = painterResource(R.drawable.ic_input_clear),
                contentDescription = null,
                modifier = Modifier.clip(CircleShape).clickable(onClick = onClear),
            )
        }
    }
}

/**
 * The recent block: a title, then a horizontally scrolling row of chips, one per saved station
 * pair.
 */
@Composable
private fun RecentlyStations(
    stations: List<RecentlyStationsViewData>,
    onClick: (RecentlyStationsViewData) -> Unit,
    onRemove: (RecentlyStationsViewData) -> Unit,
) {
    // The top padding here and the 20 dp spacer at the end frame the block evenly.
    Column(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
        Text(
            modifier = Modifier.padding(horizontal = 16.dp),
            text = stringResource(R.string.renbevan_main_recent_stations_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Padding after horizontalScroll pads the scrolled content. The 16 dp insets therefore sit
        // before the first chip and after the last, and scroll with them.
        Row(
            modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Each chip shows outbound, an arrow and inbound; tapping the chip calls onClick with
            // that pair.
            stations.forEach { recent ->
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .border(1.dp, AppTheme.colors.border, RoundedCornerShape(12.dp))
                        .clickable { onClick(recent) }
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = recent.outboundStation.name,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.caption,
                    )
                    Image(
                        modifier = Modifier.padding(horizontal = 4.dp),
                        painter = painterResource(R.drawable.ic_arrow_right),
                        contentDescription = null,
                    )
                    Text(
                        text = recent.inboundStation.name,
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.caption,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    // The clear icon has its own clickable, so a tap on it removes the pair
                    // instead of selecting it.
                    Image(
                        painter = painterResource(R.drawable.ic_clear),
                        contentDescription = null,
                        modifier = Modifier.clip(CircleShape).clickable { onRemove(recent) },
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}
