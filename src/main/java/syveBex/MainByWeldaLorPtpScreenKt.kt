/*
 * Builds a scrollable point-to-point search main screen with a search form on top, driven by
 * PtpSearchViewModel's required-data state, and a lower area of recent places, banners, reviews
 * and sections fed by WeldaLorMainViewModel. Picker screens are opened through caller-supplied
 * callbacks, and each callback is handed one of five activity-result launchers created here. On an
 * OK result, a launcher reads extras from the returned Intent and writes them into a view model.
 * The view model then re-emits state that this screen collects, which recomposes the form. A
 * search only goes ahead when that state reports itself complete, and it also stores the chosen
 * station pair as a recent place.
 */
package syveBex

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.booking.model.TripType
import app.banner.model.BannerImageItem as BannerViewData
import Sk.BannersView
import weldaLor.views.MainByWeldaLorPTPSearchLayout
import weldaLor.views.MainByWeldaLorPTPRecentlySearchedPlacesView as RecentlyPTPPlacesView
import app.reviews.ReviewsInfoView
import app.section.SectionViewData
import ui.sections.SectionView
import app.typography.AppTheme as WaugTheme
import app.ui.collapse.WaugLayoutScaffold
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as getWindowSizeClass
import kotlinx.coroutines.launch
import kr.co.belrato.core.data.room.entities.RecentlyPTPPlacesInMainEntity
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody.Traveler as PTPTravelerForRequest
import weldaLor.PtpSearchViewModel
import weldaLor.WeldaLorMainViewModel
import resources.R
import review.data.ReviewViewData
import review.data.ReviewsInfoViewData
import review.data.ReviewsSummaryViewData
import ui.loading.SpinnerLoading
import java.time.LocalDateTime
import java.util.ArrayList
import java.util.Locale

@Composable
fun MainByWeldaLorPTPScreen(
    modifier: Modifier = Modifier,
    weldaLorRaltaDorModel: PtpSearchViewModel,
    mainRaltaDorModel: WeldaLorMainViewModel,
    onClickDestination: (ManagedActivityResultLauncher<Intent, ActivityResult>, Boolean, PTPPlaceDTO?) -> Unit,
    onClickCalendar: (ManagedActivityResultLauncher<Intent, ActivityResult>, PtpSearchViewModel.PTPSearchRequiredData) -> Unit,
    onClickSelectPassenger: (ManagedActivityResultLauncher<Intent, ActivityResult>, List<PTPTravelerForRequest>) -> Unit,
    onClickSelectPass: (ManagedActivityResultLauncher<Intent, ActivityResult>, CodesWeldaLorDataDTO.PassType?) -> Unit,
    onClickSearch: (PtpSearchViewModel.PTPSearchRequiredData) -> Unit,
    onClickBanner: (String) -> Unit,
    onClickMore: (String?, String?) -> Unit,
    onRequestSignIn: () -> Unit,

    onClickReviewMore: (ManagedActivityResultLauncher<Intent, ActivityResult>) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (String) -> Unit,
    onClickReport: (Long) -> Unit,
    onClickBlock: (Long) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickGoodsInSection: (goodsCode: String?, eventId: String?, goodsId: String?) -> Unit,
    onClickAccommodationInSection: (stayId: String?, eventId: String?, stayId2: String?) -> Unit,
) {

    // Shared with the recent-place click handler, which uses it to scroll back to the search form
    // at the top.
    val scrollState = rememberScrollState()
    // animateScrollTo is a suspend function, so click handlers need a scope tied to this
    // composition in order to run it.
    val coroutineScope = rememberCoroutineScope()

    // Each emission recomposes the screen, and the click lambdas below read ptpState when they
    // run, so they see the latest form values.
    val ptpState by weldaLorRaltaDorModel.ptpSearchRequiredDataState.collectAsState()
    val isLoading by mainRaltaDorModel.isLoading.collectAsState()
    val recentlyPlaces by mainRaltaDorModel.recentlyPlaces.collectAsState()
    // Holds the banners, review summary, review and section list that are passed to the lower
    // layout.
    val mainPtpState by mainRaltaDorModel.weldaLorMainPTPEntity.collectAsState()

    // One launcher serves both departure and arrival selection. The returned "isDeparture" extra
    // picks which slot to fill, and it defaults to false (arrival) when absent.
    val resultStationSelectNotConfirmedLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult

        // A cancelled result or a missing Intent leaves both stations unchanged.
        val data: Intent = result.data ?: return@rememberLauncherForActivityResult
        val isDeparture = data.getBooleanExtra("isDeparture", false)

        // API 33 and newer use the typed getSerializableExtra, and older versions use the untyped
        // one with a safe cast. In both paths a missing or mistyped station yields null, and the
        // result is then ignored.
        val selectedStation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("selectedStation", PTPPlaceDTO::class.java)
        }
        else {
            data.getSerializableExtra("selectedStation") as? PTPPlaceDTO
        } ?: return@rememberLauncherForActivityResult

        // Only one of the two stations is updated per result.
        if (isDeparture)
            weldaLorRaltaDorModel.setDepartureStation(selectedStation)
        else
            weldaLorRaltaDorModel.setArrivalStation(selectedStation)
    }

    // Result of the calendar screen. A missing trip type falls back to OneWay, and missing dates
    // fall back to the current time, so an OK result always sets a start and an end date.
    val resultTripTypeLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult

        val data = result.data ?: return@rememberLauncherForActivityResult

        val selectedTripType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("tripType", TripType::class.java)
        }
        else {
            data.getSerializableExtra("tripType") as? TripType
        } ?: TripType.OneWay


        // Read independently of the trip type; it is used as the end date only for round trips.
        val selectedStartDateTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("startDateTime", LocalDateTime::class.java)
        }
        else {
            data.getSerializableExtra("startDateTime") as? LocalDateTime
        } ?: LocalDateTime.now()

        val selectedEndDateTime = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("endDateTime", LocalDateTime::class.java)
        }
        else {
            data.getSerializableExtra("endDateTime") as? LocalDateTime
        } ?: LocalDateTime.now()

        // The start date is set before the end date, because the one-way end is derived from the
        // start.
        weldaLorRaltaDorModel.setStartDate(selectedStartDateTime)
        when (selectedTripType) {
            TripType.OneWay -> {
                // A one-way trip ignores the returned end date and uses start plus one day. For
                // example, a start of 10:00 on day D gives an end of 10:00 on day D+1.
                weldaLorRaltaDorModel.setEndDate(selectedStartDateTime.plusDays(1))
            }

            TripType.Round -> {
                // A round trip takes the returned end date as is, or the current time if that
                // extra was missing.
                weldaLorRaltaDorModel.setEndDate(selectedEndDateTime)
            }
        }
    }

    // Result of the passenger screen. It carries the traveler list under the "travelers" extra.
    val resultTravelersLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult

        val data = result.data ?: return@rememberLauncherForActivityResult

        val selectedTravelers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra("travelers", ArrayList::class.java) as ArrayList<PTPTravelerForRequest>?
        }
        else {
            data.getSerializableExtra("travelers") as? ArrayList<PTPTravelerForRequest>
        }


        // A missing or mistyped extra becomes an empty list. An OK result without travelers
        // therefore clears the current travelers instead of keeping them.
        weldaLorRaltaDorModel.setTravelers(selectedTravelers ?: arrayListOf())
    }

    // Result of the pass selection screen.
    val resultPassTypeLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        // A missing Intent leaves the pass unchanged. A missing or mistyped extra, by contrast,
        // reaches setPassType as null and clears it.
        val data = result.data ?: return@rememberLauncherForActivityResult

        val selectedPassType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getSerializableExtra(
                "selectedPassType",
                CodesWeldaLorDataDTO.PassType::class.java
            )
        } else {
            data.getSerializableExtra("selectedPassType")
                    as? CodesWeldaLorDataDTO.PassType
        }

        // Null is passed through as is, so a null result here means no pass is set.
        weldaLorRaltaDorModel.setPassType(selectedPassType)
    }

    val resultReviewsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // 리뷰 화면에서 돌아오면 리스트 갱신
        val data = result.data
        // Both conditions must hold. With no Intent the safe call yields null, null == true is
        // false, and nothing is reloaded.
        if (result.resultCode == Activity.RESULT_OK && data?.getBooleanExtra("reviewsRefresh", false) == true) {
            mainRaltaDorModel.requestReload()
        }
    }

    // While isLoading is true, the spinner appears in the top bar slot and the scrolling content
    // stays in place below it.
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            if (isLoading) {
                SpinnerLoading()
            }
        },
        content = {
            //main 에는 본문 내용이 들어간다.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxWidth()
                    .padding(bottom = 30.dp)
            ) {
                // The station callbacks pass the currently chosen station for that side, which may
                // be null, so the picker can show it. The calendar and passenger callbacks pass
                // the current form state and traveler list along with the matching launcher.
                MainByWeldaLorPTPSearchLayout(
                    searchRequiredData = ptpState,
                    onClickRoundTrip = { weldaLorRaltaDorModel.setTripType(TripType.Round) },
                    onClickOneWayTrip = { weldaLorRaltaDorModel.setTripType(TripType.OneWay) },
                    onClickDepartureStation = {
                        onClickDestination(resultStationSelectNotConfirmedLauncher, true, ptpState.getStation(true))
                    },
                    onClickArrivalStation = {
                        onClickDestination(resultStationSelectNotConfirmedLauncher, false, ptpState.getStation(false))
                    },
                    onClickSwapStation = { weldaLorRaltaDorModel.swapStations() },
                    onClickCalendar = { onClickCalendar(resultTripTypeLauncher, ptpState) },
                    onClickSelectPassenger = { onClickSelectPassenger(resultTravelersLauncher, ptpState.travelers) },
                    onClickDirectLine = { weldaLorRaltaDorModel.setDirectLine(!ptpState.isDirectLine) },
                    onClickSelectPass = {
                        // 선택된 패스가 있으면 해제, 없으면 선택 화면으로 이동
                        if (ptpState.passType != null) {
                            weldaLorRaltaDorModel.setPassType(null)
                        } else {
                            // Null is passed as the current pass because this branch runs only
                            // when no pass is selected.
                            onClickSelectPass(resultPassTypeLauncher, null)
                        }
                    },
                    onClickSearch = {
                        if (ptpState.isComplete) {
                            // When the form is incomplete, tapping search does nothing: no
                            // navigation happens and no recent place is saved.
                            onClickSearch(ptpState)
                            // Runs after onClickSearch. Null stations are replaced by a
                            // default-constructed PTPPlaceDTO so the call always receives two
                            // values.
                            mainRaltaDorModel.saveRecentlyPlaces(
                                ptpState.departureStation ?: PTPPlaceDTO(),
                                ptpState.arrivalStation ?: PTPPlaceDTO()
                            )
                        }
                    }
                )

                // The recent-places flow can hold null, and orEmpty turns that into an empty list,
                // which hides the recent-places view.
                PTPMainBottomLayout(
                    recentlyPlaces = recentlyPlaces.orEmpty(),
                    banners = mainPtpState.bannerItems,
                    reviewsSummary = mainPtpState.reviewsSummary,
                    reviews = mainPtpState.review,
                    sections = mainPtpState.sectionList,
                    onClickRecentlyPlace = { places ->
                        coroutineScope.launch {
                            // The scroll runs in a separate coroutine, so the stations below are
                            // set right away without waiting for the animation to finish.
                            scrollState.animateScrollTo(0)
                        }
                        weldaLorRaltaDorModel.setDepartureStation(places.getPlace(true))
                        weldaLorRaltaDorModel.setArrivalStation(places.getPlace(false))
                    },
                    onDeleteRecentlyPlace = { places ->
                        mainRaltaDorModel.deleteRecentlyPlaces(places)
                    },
                    onClickBanner = onClickBanner,
                    onClickMore = onClickMore,
                    onRequestSignIn = onRequestSignIn,
                    onClickReviewMore = { onClickReviewMore(resultReviewsLauncher) },
                    onClickSeeReviewImageList = onClickSeeReviewImageList,
                    onClickReviewPhoto = onClickReviewPhoto,
                    onClickReport = onClickReport,
                    onClickBlock = onClickBlock,
                    onClickImage = onClickImage,
                    onClickLike = { reviewId, isLiked ->
                        mainRaltaDorModel.likeReview(reviewId, isLiked)
                    },
                    onClickGoodsInSection = onClickGoodsInSection,
                    onClickAccommodationInSection = onClickAccommodationInSection
                )
            }
        }
    )


}

/**
 * Stateless lower half of the screen. It draws a divider and then, in a fixed order, recent
 * places, banners, a locale-dependent image, reviews and sections. Each block is skipped when its
 * data is empty or null, and every interaction goes back through the supplied callbacks.
 */
@Composable
private fun PTPMainBottomLayout(
    modifier: Modifier = Modifier,
    recentlyPlaces: List<RecentlyPTPPlacesInMainEntity>,
    banners: List<BannerViewData>,
    reviewsSummary: ReviewsSummaryViewData?,
    reviews: ReviewViewData?,
    sections: List<SectionViewData>,
    onClickRecentlyPlace: (RecentlyPTPPlacesInMainEntity) -> Unit,
    onDeleteRecentlyPlace: (RecentlyPTPPlacesInMainEntity) -> Unit,
    onClickBanner: (String) -> Unit,
    onClickMore: (String?, String?) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickReviewMore: () -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (String) -> Unit,
    onClickReport: (Long) -> Unit,
    onClickBlock: (Long) -> Unit,
    onClickImage: (List<String>, Int) -> Unit,
    onClickLike: (Long, Boolean) -> Unit,
    onClickGoodsInSection: (goodsCode: String?, eventId: String?, goodsId: String?) -> Unit,
    onClickAccommodationInSection: (stayId: String?, eventId: String?, stayId2: String?) -> Unit,
) {
    // Decides below how the banner image scales to the device width.
    val sizeClass = getWindowSizeClass()

    Column(modifier = modifier.fillMaxWidth()) {
        HorizontalDivider(
            thickness = 10.dp,
            color = WaugTheme.palette.gray.light
        )

        // The view is omitted entirely when there are no recent places, so the banners follow
        // directly after the divider.
        if (recentlyPlaces.isNotEmpty()) {
            RecentlyPTPPlacesView(
                items = recentlyPlaces,
                onClickPlaces = onClickRecentlyPlace,
                onDeletePlaces = onDeleteRecentlyPlace
            )
        }

        if (banners.isNotEmpty()) {
            BannersView(
                banners = banners,
                onClickBanner = onClickBanner,
            )
        }

        // This gap is always present, even when both blocks above are hidden.
        Spacer(modifier = Modifier.height(20.dp))

        // Only the language codes are compared, so any region whose language is Korean shows the
        // image, and all other languages skip it.
        if (Locale.getDefault().language == Locale.KOREA.language) {
            Image(
                painter = painterResource(R.drawable.ptp_main_banner),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = when (sizeClass) {
                    // The when covers both SizeClass values: compact screens fill the width and
                    // medium screens fill the height.
                    SizeClass.Compact -> ContentScale.FillWidth
                    SizeClass.Medium -> ContentScale.FillHeight
                }
            )
        }

        // Both the summary and the review are needed, because they are combined into one
        // ReviewsInfoViewData. If either is null, the review block is hidden.
        if (reviews != null && reviewsSummary != null) {
            // onClickReviewMore drops its String argument. onClickReviewPhoto forwards the first
            // image of the tapped review, or nothing if it has none. onClickImage ignores its
            // arguments and opens this review's images at index 0.
            ReviewsInfoView(
                reviewsInfoViewData = ReviewsInfoViewData(reviewsSummary, reviews),
                onRequestSignIn = onRequestSignIn,
                onClickReviewMore = { _: String -> onClickReviewMore() },
                onClickSeeImageList = onClickSeeReviewImageList,
                onClickReviewPhoto = { review -> review.reviewContent.images.firstOrNull()?.let(onClickReviewPhoto) },
                onClickReport = onClickReport,
                onClickBlock = onClickBlock,
                onClickImage = { _, _ -> onClickImage(reviews.reviewContent.images, 0) },
                onClickLike = onClickLike
            )
        }

        // The spacers are added only when there is at least one section, so an empty list adds no
        // height.
        if (sections.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            // Draws one SectionView per entry in list order, and all of them share the same more,
            // goods and accommodation callbacks.
            sections.forEach { section ->
                SectionView(
                    viewData = section,
                    onClickMoreInSection = onClickMore,
                    onClickGoodsInSection = { title, goodsId, name -> onClickGoodsInSection(title, name, goodsId.toString()) },
                    onClickAccommodationInSection = { title, stayId, name -> onClickAccommodationInSection(title, name, stayId.toString()) }
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

}
