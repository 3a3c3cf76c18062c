/*
 * Renders a pass search screen: a search form bound to an offer view model, followed by banners, a
 * locale-specific image, an optional review summary and a list of content sections from a second
 * view model. Form state lives in the offer view model's flows. The screen collects them for
 * display and writes back into them directly, both from its own toggle and from four
 * activity-result launchers. Picking a country, date or travelers, and opening more reviews, each
 * start another activity through a caller callback that receives the matching launcher, so results
 * return here. The search callback receives the form values assembled into a PassOfferBody, plus
 * loose copies of the same values.
 */
package mivevan.main

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import app.reviews.ReviewsInfoView
import review.data.ReviewViewData
import review.data.ReviewsInfoViewData
import app.ui.collapse.WaugLayoutScaffold
import app.ui.composables.MainByWeldaLorPassSearchLayout
import kr.co.belrato.core.model.body.weldaLor.pass.PassOfferBody.Traveler as TravelerViewData
import app.ui.traveler2.travelerSummary
import app.ui.edgetoedge.SizeClass as WindowSize
import app.ui.edgetoedge.rememberDevicePosture as getWindowSizeClass
import app.mivevan.WeldaLorPassViewModel
import app.mivevan.PassOfferViewModel
import app.typography.AppTheme as WaugTheme
import app.res2.StringResources
import resources.DrawableResources
import ui.loading.SpinnerLoading
import ui.sections.SectionView
import Sk.BannersView

/**
 * Navigation and taps are delegated to parameter callbacks; the only work done locally is writing
 * the offer view model's flows, flipping bookability and forwarding review refresh and like events
 * to the content view model.
 */
@Composable
fun MainByWeldaLorPassScreen(
    modifier: Modifier = Modifier,
    weldaLorPassViewModel: PassOfferViewModel,
    mainPassViewModel: WeldaLorPassViewModel,
    onClickCountry: (ActivityResultLauncher<Intent>) -> Unit,
    onClickDate: (ActivityResultLauncher<Intent>, String) -> Unit,
    onClickTraveler: (ActivityResultLauncher<Intent>, ArrayList<TravelerViewData>) -> Unit,
    onClickSearch: (PassOfferBody, Int, Boolean, String, String?, String) -> Unit,
    onClickCoupon: (String) -> Unit,
    onClickBanner: (String) -> Unit,
    onRequestSignIn: () -> Unit,
    onClickReviewMore: (ActivityResultLauncher<Intent>) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (ReviewViewData) -> Unit,
    onClickReport: (Long) -> Unit,
    onClickBlock: (Long) -> Unit,
    onClickImage: (Long, Boolean) -> Unit,
    onClickMore: (String, String) -> Unit,
    onClickGoodsInSection: (String, Long, String) -> Unit,
    onClickAccommodationInSection: (String, Long, String) -> Unit
) {
    // Context is needed only to turn the traveler list into a summary string.
    val context = LocalContext.current
    val windowSize = getWindowSizeClass()
    // Each collected value recomposes the screen when its flow emits; the setters below write to
    // the flows' value, not to these local delegates.
    val displayCode by weldaLorPassViewModel.displayLabel.collectAsState()
    val code by weldaLorPassViewModel.codeValue.collectAsState()
    val startDate by weldaLorPassViewModel.dateValue.collectAsState()
    val selectedTravelers by weldaLorPassViewModel.travelers.collectAsState()
    val oneWay by weldaLorPassViewModel.oneWay.collectAsState()
    val bookable by weldaLorPassViewModel.passBookable.collectAsState()
    val couponApplied by weldaLorPassViewModel.couponApplied.collectAsState()
    // The loading flag only drives the spinner overlay; the content below keeps rendering while it
    // is true.
    val isLoading by mainPassViewModel.loadingState.collectAsState()
    val passDetails by mainPassViewModel.contentState.collectAsState()

    // The launchers are remembered, so they survive recomposition and can be handed to callbacks
    // that start the picker; any result code other than RESULT_OK, or a result without data, is
    // ignored.
    val selectCountryActivityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    val code = data.getStringExtra("code")
                    val label = data.getStringExtra("label")
                    // Both extras must be present; if either is missing, code, label and the
                    // bookable toggle all stay unchanged.
                    if (code != null && label != null) {
                        weldaLorPassViewModel.codeValue.value = code
                        weldaLorPassViewModel.displayLabel.value = label
                        // A new country resets the bookable toggle to false, so an earlier choice
                        // does not carry over to a different place.
                        weldaLorPassViewModel.passBookable.value = false
                    }
                }
            }
        }
    )
    val startDateActivityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    val newStartDate = data.getStringExtra("startDate")
                    if (newStartDate != null) {
                        // The date is stored as the raw string from the picker; it is parsed only
                        // for display, below.
                        weldaLorPassViewModel.dateValue.value = newStartDate
                    }
                }
            }
        }
    )
    val travelersActivityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    // On API 33 and above the typed overload is used, while older versions use the
                    // deprecated untyped call with a safe cast; only the list type is checked, not
                    // its elements. Unlike the other launchers, a missing or non-list extra still
                    // writes, and travelers become an empty list.
                    @Suppress("UNCHECKED_CAST")
                    val newTravelers = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        data.getSerializableExtra("travelers", ArrayList::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        data.getSerializableExtra("travelers") as? ArrayList<*>
                    }) as ArrayList<TravelerViewData>?
                    weldaLorPassViewModel.travelers.value = newTravelers ?: ArrayList()
                }
            }
        }
    )
    val reviewDetailsActivityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    // Only an explicit true extra reloads content; the default false leaves the
                    // current reviews as they are.
                    val isRefresh = data.getBooleanExtra("reviewsRefresh", false)
                    if (isRefresh) {
                        mainPassViewModel.triggerRefresh()
                    }
                }
            }
        }
    )

    // The spinner is drawn as an overlay above the scrolling column rather than replacing it.
    WaugLayoutScaffold(
        modifier = modifier,
        overlay = {
            if (isLoading) {
                SpinnerLoading()
            }
        }
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxWidth()
                .padding(bottom = 30.dp)
        ) {
            // The pattern comes from a string resource, so the displayed format can vary by
            // locale, while LocalDate.parse expects ISO form such as yyyy-MM-dd.
            val dateFormatter = DateTimeFormatter.ofPattern(stringResource(StringResources.datePattern))
            // A start date that cannot be parsed falls back to tomorrow
            val parsedStartDate = runCatching { LocalDate.parse(startDate) }
                .getOrElse { LocalDate.now().plusDays(1) }
            // Only the displayed text uses the fallback; the search below still sends the unparsed
            // startDate string.
            val dateStr = dateFormatter.format(parsedStartDate)
            val travelerInfo = selectedTravelers.travelerSummary(context)

            // Search needs a country code: while code is null, the tap returns without calling
            // onClickSearch. Otherwise selectedCode, travelers, startDate and bookable go into
            // PassOfferBody, and the traveler count, bookable flag, date, display label and code
            // are also passed separately. The card toggle flips passBookable; oneWay controls
            // whether the card shows and couponApplied whether search is enabled.
            MainByWeldaLorPassSearchLayout(
                selectedCountryLabel = displayCode,
                selectedDate = dateStr,
                selectedTraveler = travelerInfo,
                couponData = passDetails.coupon,
                showSwissFamilyCard = oneWay,
                swissFamilyCardChecked = bookable,
                searchEnabled = couponApplied,
                onRequestSignIn = onRequestSignIn,
                onClickCountry = { onClickCountry(selectCountryActivityResultLauncher) },
                onClickDate = {
                    onClickDate(startDateActivityResultLauncher, weldaLorPassViewModel.dateValue.value)
                },
                onClickTraveler = { onClickTraveler(travelersActivityResultLauncher, selectedTravelers) },
                onClickSwissFamilyCard = {
                    weldaLorPassViewModel.passBookable.value = !weldaLorPassViewModel.passBookable.value
                },
                onClickSearch = {
                    val selectedCode = code ?: return@MainByWeldaLorPassSearchLayout
                    onClickSearch(
                        PassOfferBody(PassOfferBody.Place(selectedCode), selectedTravelers, startDate, bookable),
                        selectedTravelers.size,
                        bookable,
                        startDate,
                        displayCode,
                        selectedCode
                    )
                },
                onClickCoupon = onClickCoupon
            )

            // The thick divider separates the search form from the content below it.
            Divider(thickness = 10.dp, color = WaugTheme.colors.line.divider)

            // An empty banner list renders no BannersView at all.
            if (passDetails.banners.isNotEmpty()) {
                BannersView(
                    banners = passDetails.banners,
                    onClickBanner = onClickBanner
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Shown only for the Korean locale
            if (Locale.getDefault().language == "ko") {
                Image(
                    painter = painterResource(DrawableResources.weldaLorPassBanner),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = when (windowSize) {
                        // The when covers both size classes: Compact scales the image to fill the
                        // width, and Medium fits it whole inside its bounds.
                        WindowSize.Compact -> ContentScale.FillWidth
                        WindowSize.Medium -> ContentScale.Fit
                    }
                )
            }

            val reviewSummary = passDetails.review
            if (reviewSummary != null) {
                // The review block appears only when the content includes a review summary.
                // Opening more reviews goes through the review launcher, so a returned refresh
                // flag reloads the content. The string argument of that action is ignored. Likes
                // go to refreshPass with the review id and the new liked state.
                ReviewsInfoView(
                    reviewsInfoViewData = ReviewsInfoViewData(reviewSummary.reviewsSummary, reviewSummary.review),
                    onRequestSignIn = onRequestSignIn,
                    onClickReviewMore = { _: String -> onClickReviewMore(reviewDetailsActivityResultLauncher) },
                    onClickSeeImageList = onClickSeeReviewImageList,
                    onClickReviewPhoto = onClickReviewPhoto,
                    onClickReport = onClickReport,
                    onClickBlock = onClickBlock,
                    onClickImage = onClickImage,
                    onClickLike = { reviewId: Long, isLiked: Boolean ->
                        mainPassViewModel.refreshPass(reviewId, isLiked)
                    }
                )
            }

            // Sections render in list order, each as its own SectionView sharing the same
            // callbacks.
            for (section in passDetails.sections) {
                SectionView(
                    viewData = section,
                    onClickMoreInSection = onClickMore,
                    onClickGoodsInSection = onClickGoodsInSection,
                    onClickAccommodationInSection = onClickAccommodationInSection
                )
            }
        }
    }
}
