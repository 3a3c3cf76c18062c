/*
 * Builds the rail main screen from one saveable tab choice and two private tab composables. The
 * tab row takes its titles and selected index from MiveVanType.entries in declaration order, and a
 * tap stores the entry at the tapped index, which swaps the content to PassTab or PtpTab. Each tab
 * obtains its own pair of view models and turns the events of its screen into calls on the
 * callbacks it was handed; nothing here navigates or reads results itself. Some callbacks, such as
 * openLogin, openUrl, openReviews and the detail openers, are shared by both tabs, while the
 * pickers are split by tab.
 */
package railscreen

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import app.booking.model.MiveVanType
import app.booking.model.TripType
import app.mivevan.PassOfferViewModel
import app.mivevan.WeldaLorPassViewModel
import app.ui.collapse.LayoutScaffold
import app.ui.components.TabRowView
import java.time.LocalDateTime
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import kr.co.belrato.core.model.dto.ota.weldaLor.codes.CodesWeldaLorDataDTO
import kr.co.belrato.core.model.dto.ota.weldaLor.ptp.PTPPlaceDTO
import kr.co.belrato.waug.R
import mivevan.main.MainByWeldaLorPassScreen
import review.data.PhotoReviewViewData
import syveBex.MainByWeldaLorPTPScreen
import toolbar.ToolbarView
import weldaLor.PtpSearchViewModel
import weldaLor.WeldaLorMainViewModel

/** The review subjects of the two tabs, as the review screens and the tab view models name them. */
private const val PASS_REVIEW_SUBJECT = "weldaLorPass"
/**
 * Each tab sends only its own subject to openReviews and openPhotoReviews, PASS_REVIEW_SUBJECT
 * from PassTab and PTP_REVIEW_SUBJECT from PtpTab; editing a string changes what every review
 * callback of that tab sends.
 */
private const val PTP_REVIEW_SUBJECT = "weldaLorPTP"

/**
 * The Rail Europe main screen: a toolbar, a Pass / point-to-point tab row and the search and
 * content of the selected tab. Every navigation goes out through the callbacks; each picker gets
 * the launcher of the tab that reads its result.
 */
@Composable
fun WeldaLorMainScreen(
    modifier: Modifier = Modifier,
    initialTab: MiveVanType,
    onBack: () -> Unit,
    openPtpDestinations: (ManagedActivityResultLauncher<Intent, ActivityResult>, Boolean, PTPPlaceDTO?) -> Unit,
    openPtpSelectDate: (ManagedActivityResultLauncher<Intent, ActivityResult>, PtpSearchViewModel.PTPSearchRequiredData) -> Unit,
    openPtpTravelerCount: (ManagedActivityResultLauncher<Intent, ActivityResult>, List<PassOfferBody.Traveler>) -> Unit,
    openPtpSelectPass: (ManagedActivityResultLauncher<Intent, ActivityResult>, CodesWeldaLorDataDTO.PassType?) -> Unit,
    openSearchTrains: (
        TripType, List<PassOfferBody.Traveler>, PTPPlaceDTO, PTPPlaceDTO, LocalDateTime, LocalDateTime, Boolean,
        CodesWeldaLorDataDTO.PassType?
    ) -> Unit,
    openSelectArea: (ActivityResultLauncher<Intent>) -> Unit,
    openSelectDate: (ActivityResultLauncher<Intent>, String) -> Unit,
    openTravelerCount: (ActivityResultLauncher<Intent>, ArrayList<PassOfferBody.Traveler>) -> Unit,
    openTorveRix: (PassOfferBody, Int, Boolean, String, String, String) -> Unit,
    openLogin: () -> Unit,
    openUrl: (String) -> Unit,
    openCouponDownload: (String) -> Unit,
    openReviews: (ActivityResultLauncher<Intent>, String) -> Unit,
    openPhotoReviews: (String) -> Unit,
    openPhotoReviewDetail: (PhotoReviewViewData) -> Unit,
    openImages: (List<String>, Int) -> Unit,
    openActivityDetail: (Long) -> Unit,
    openAccommodationDetail: (Long) -> Unit,
    openLandingScreen: () -> Unit,
) {
    // Titles, the selected index and the tapped entry all come from this one list, so the enum's
    // declaration order is the tab order; if Pass is declared first, index 0 is the Pass tab.
    // indexOf never returns -1 here because selectedTab is always one of these entries.
    val tabs = MiveVanType.entries
    // Saveable, so the chosen tab survives recreation; the extra only picks the first one.
    var selectedTab by rememberSaveable { mutableStateOf(initialTab) }

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(title = stringResource(R.string.rail_weldalor_main_title), onBack = onBack)
            TabRowView(
                selectedTabIndex = tabs.indexOf(selectedTab),
                titles = tabs.map { tab ->
                    when (tab) {
                        // The title lookup is a when expression over the enum, so it must cover
                        // every entry; a new MiveVanType entry fails to compile here until it gets
                        // a title.
                        MiveVanType.Pass -> stringResource(R.string.rail_weldalor_main_tab_pass)
                        MiveVanType.PTP -> stringResource(R.string.rail_weldalor_main_tab_ptp)
                    }
                },
                onClick = { index -> selectedTab = tabs[index] }
            )
        },
        content = {
            when (selectedTab) {
                // Only the selected tab is in the composition, so a switch drops the other tab's
                // screen together with any remembered state inside it; what has to outlive a
                // switch belongs in its view models.
                MiveVanType.Pass -> PassTab(
                    openSelectArea = openSelectArea,
                    openSelectDate = openSelectDate,
                    openTravelerCount = openTravelerCount,
                    openTorveRix = openTorveRix,
                    openLogin = openLogin,
                    openUrl = openUrl,
                    openCouponDownload = openCouponDownload,
                    openReviews = openReviews,
                    openPhotoReviews = openPhotoReviews,
                    openActivityDetail = openActivityDetail,
                    openAccommodationDetail = openAccommodationDetail,
                    openLandingScreen = openLandingScreen
                )

                // The PTP tab gets the pickers that take a ManagedActivityResultLauncher, plus
                // openSearchTrains and openImages, and no coupon download; openSelectArea,
                // openSelectDate, openTravelerCount and openTorveRix go only to the Pass tab.
                MiveVanType.PTP -> PtpTab(
                    openPtpDestinations = openPtpDestinations,
                    openPtpSelectDate = openPtpSelectDate,
                    openPtpTravelerCount = openPtpTravelerCount,
                    openPtpSelectPass = openPtpSelectPass,
                    openSearchTrains = openSearchTrains,
                    openLogin = openLogin,
                    openUrl = openUrl,
                    openReviews = openReviews,
                    openPhotoReviews = openPhotoReviews,
                    openImages = openImages,
                    openActivityDetail = openActivityDetail,
                    openAccommodationDetail = openAccommodationDetail,
                    openLandingScreen = openLandingScreen
                )
            }
        }
    )
}

/** The Pass tab: the pass search form and the pass content below it. */
@Composable
private fun PassTab(
    openSelectArea: (ActivityResultLauncher<Intent>) -> Unit,
    openSelectDate: (ActivityResultLauncher<Intent>, String) -> Unit,
    openTravelerCount: (ActivityResultLauncher<Intent>, ArrayList<PassOfferBody.Traveler>) -> Unit,
    openTorveRix: (PassOfferBody, Int, Boolean, String, String, String) -> Unit,
    openLogin: () -> Unit,
    openUrl: (String) -> Unit,
    openCouponDownload: (String) -> Unit,
    openReviews: (ActivityResultLauncher<Intent>, String) -> Unit,
    openPhotoReviews: (String) -> Unit,
    openActivityDetail: (Long) -> Unit,
    openAccommodationDetail: (Long) -> Unit,
    openLandingScreen: () -> Unit,
) {
    // viewModel() and hiltViewModel() key each instance by type in the current
    // ViewModelStoreOwner, which is not the tab itself, so coming back to the Pass tab returns the
    // same view models with their state.
    val passOfferViewModel: PassOfferViewModel = viewModel()
    val passViewModel: WeldaLorPassViewModel = hiltViewModel()
    // Here the review and section events are mostly narrowed: report, block and more open the
    // landing screen whatever item they carry, image taps open the pass photo review list, and
    // goods and stay ids already arrive as Long and pass straight on. The search lambda forwards
    // its six values in the same order openTorveRix declares them.
    MainByWeldaLorPassScreen(
        modifier = Modifier.fillMaxSize(),
        weldaLorPassViewModel = passOfferViewModel,
        mainPassViewModel = passViewModel,
        onClickCountry = openSelectArea,
        onClickDate = openSelectDate,
        onClickTraveler = openTravelerCount,
        // A pass without a display label goes on with an empty one.
        onClickSearch = { body, travelerCount, onlySwissFamilyCard, startDate, label, code ->
            openTorveRix(body, travelerCount, onlySwissFamilyCard, startDate, label.orEmpty(), code)
        },
        onClickCoupon = openCouponDownload,
        onClickBanner = openUrl,
        onRequestSignIn = openLogin,
        onClickReviewMore = { launcher -> openReviews(launcher, PASS_REVIEW_SUBJECT) },
        onClickSeeReviewImageList = { openPhotoReviews(PASS_REVIEW_SUBJECT) },
        // The pass reviews hand over no photo data, so a photo opens the photo review list.
        onClickReviewPhoto = { _ -> openPhotoReviews(PASS_REVIEW_SUBJECT) },
        onClickReport = { _ -> openLandingScreen() },
        onClickBlock = { _ -> openLandingScreen() },
        onClickImage = { _, _ -> openPhotoReviews(PASS_REVIEW_SUBJECT) },
        onClickMore = { _, _ -> openLandingScreen() },
        onClickGoodsInSection = { _, goodsId, _ -> openActivityDetail(goodsId) },
        onClickAccommodationInSection = { _, stayId, _ -> openAccommodationDetail(stayId) }
    )
}

/** The point-to-point tab: the train search form and the rail content below it. */
@Composable
private fun PtpTab(
    openPtpDestinations: (ManagedActivityResultLauncher<Intent, ActivityResult>, Boolean, PTPPlaceDTO?) -> Unit,
    openPtpSelectDate: (ManagedActivityResultLauncher<Intent, ActivityResult>, PtpSearchViewModel.PTPSearchRequiredData) -> Unit,
    openPtpTravelerCount: (ManagedActivityResultLauncher<Intent, ActivityResult>, List<PassOfferBody.Traveler>) -> Unit,
    openPtpSelectPass: (ManagedActivityResultLauncher<Intent, ActivityResult>, CodesWeldaLorDataDTO.PassType?) -> Unit,
    openSearchTrains: (
        TripType, List<PassOfferBody.Traveler>, PTPPlaceDTO, PTPPlaceDTO, LocalDateTime, LocalDateTime, Boolean,
        CodesWeldaLorDataDTO.PassType?
    ) -> Unit,
    openLogin: () -> Unit,
    openUrl: (String) -> Unit,
    openReviews: (ActivityResultLauncher<Intent>, String) -> Unit,
    openPhotoReviews: (String) -> Unit,
    openImages: (List<String>, Int) -> Unit,
    openActivityDetail: (Long) -> Unit,
    openAccommodationDetail: (Long) -> Unit,
    openLandingScreen: () -> Unit,
) {
    // The same split as in PassTab: PtpSearchViewModel from the plain factory and
    // WeldaLorMainViewModel through Hilt, both surviving tab switches in the current owner.
    val ptpSearchViewModel: PtpSearchViewModel = viewModel()
    val mainViewModel: WeldaLorMainViewModel = hiltViewModel()
    // Compared with the Pass tab, photos and images open the image viewer: a single review photo
    // becomes a one-item list shown from index 0, and onClickImage hands its list and index on
    // unchanged. Section ids arrive as nullable text and need the parse below.
    MainByWeldaLorPTPScreen(
        modifier = Modifier.fillMaxSize(),
        weldaLorRaltaDorModel = ptpSearchViewModel,
        mainRaltaDorModel = mainViewModel,
        onClickDestination = openPtpDestinations,
        onClickCalendar = openPtpSelectDate,
        onClickSelectPassenger = openPtpTravelerCount,
        onClickSelectPass = openPtpSelectPass,
        // The form searches only with both stations chosen.
        onClickSearch = { data ->
            val departure = data.departureStation
            val arrival = data.arrivalStation
            if (departure != null && arrival != null) {
                // Reached only when both stations are set, so they go on as non-null values; the
                // other six fields pass through as read from data, the pass type possibly null. A
                // form with only a departure station makes the tap do nothing.
                openSearchTrains(
                    data.tripType, data.travelers, departure, arrival, data.startDate, data.endDate,
                    data.isDirectLine, data.passType
                )
            }
        },
        onClickBanner = openUrl,
        onClickMore = { _, _ -> openLandingScreen() },
        onRequestSignIn = openLogin,
        onClickReviewMore = { launcher -> openReviews(launcher, PTP_REVIEW_SUBJECT) },
        onClickSeeReviewImageList = { openPhotoReviews(PTP_REVIEW_SUBJECT) },
        onClickReviewPhoto = { photoUrl -> openImages(listOf(photoUrl), 0) },
        onClickReport = { _ -> openLandingScreen() },
        onClickBlock = { _ -> openLandingScreen() },
        onClickImage = openImages,
        // Section cards carry their ids as text; a card without a numeric id opens nothing.
        onClickGoodsInSection = { _, _, goodsId -> goodsId?.toLongOrNull()?.let(openActivityDetail) },
        onClickAccommodationInSection = { _, _, stayId -> stayId?.toLongOrNull()?.let(openAccommodationDetail) }
    )
}
