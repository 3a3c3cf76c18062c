/*
 * Shows a rental-car detail screen whose view model is built from the agency id, car id and
 * required date data. Loading, detail and review-summary state come from three flows and are
 * passed down to the contents, which appear only once detail data exists. The bottom reservation
 * bar measures its own height into retained state, and the contents use that as bottom padding so
 * they are not hidden under the bar. Review actions either go straight to view-model methods or
 * open a screen through a result launcher that can trigger a refresh.
 */
package rentalcar.detail

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.launch
import kr.co.belrato.feature.rentalcar.data.RequiredRentalCarDateData
import carrental.views.RentalCarCarDetailBottomView
import toolbar.ToolbarView
import app.ui.collapse.WaugLayoutScaffold
import ui.loading.SpinnerLoading
import xB.CarDetailContents
import rentalcar.detail3.RentalCarDetailViewModel
import resources.R
import com.google.android.gms.maps.model.LatLng
import review.data.PhotoReviewViewData

/**
 * The default factory call passes agencyId before carId, the reverse of the parameter order here,
 * so a view model supplied by a caller must be created with the ids in that order.
 */
@Composable
fun RentalCarCarDetailScreen(
    modifier: Modifier = Modifier,
    carId: Long,
    agencyId: Long,
    requiredData: RequiredRentalCarDateData,
    viewModel: RentalCarDetailViewModel = hiltViewModel<RentalCarDetailViewModel, RentalCarDetailViewModel.Factory>(
        creationCallback = { factory -> factory.create(agencyId, carId, requiredData) }
    ),
    onFinish: () -> Unit,
    onRequestSignIn: () -> Unit,
    onClickAgency: (Long) -> Unit,
    onClickCoupon: (String) -> Unit,
    onClickShowTypeOfInsurance: () -> Unit,
    onClickPhoneNumber: (String) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (String, LatLng) -> Unit,
    onClickReviewMore: (launcher: ActivityResultLauncher<Intent>, reviewId: Long) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (photoReview: PhotoReviewViewData) -> Unit,
    onClickReviewImage: (images: List<String>, index: Int) -> Unit,
    onClickFAQ: () -> Unit,
    reportComment: () -> Unit,
    onClickReservation: () -> Unit
) {
    val density = LocalDensity.current
    // The bottom view and the contents share this one scroll state, so both read the same scroll
    // position.
    val scrollState = rememberScrollState()

    // measured height of the bottom bar, used to offset the contents
    val heightState = retain { mutableStateOf(0.dp) }

    val isLoadingDetail by viewModel.loadingState.collectAsState()
    // This stays null until the view model publishes detail data, and the content slot draws
    // nothing until then.
    val detailData by viewModel.uiState.collectAsState()
    val summary by viewModel.commentState.collectAsState()

    // The launcher is handed to onClickReviewMore so the opened review screen can report back; a
    // cancelled result or a missing extra leaves the data as it is.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data: Intent? = result.data
                // getBooleanExtra falls back to false, so an OK result without the
                // "reviewsRefresh" key does not refresh.
                if (null != data && data.getBooleanExtra("reviewsRefresh", false)) {
                    viewModel.refresh()
                }
            }
        }
    )


    // effects
    LaunchedEffect(Unit) {
        // Each collector runs in its own child coroutine because collect suspends for as long as
        // the flow is open, so a second collector placed after it in the same coroutine would
        // never start; both are cancelled when the screen leaves composition.
        launch {
            viewModel.navigationEvents.collect {
                // The event value is ignored; every navigation event calls reportComment.
                reportComment()
            }
        }
        launch {
            viewModel.errorEvents.collect {
                // Any error event leads to a full refresh, whatever the error was.
                viewModel.refresh()
            }
        }
    }

    // scaffold
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(id = R.string.rentalcar_car_detail_title),
                onBack = onFinish
            )
        },
        bottomBar = {
            // reservation bar pinned to the bottom; its height is reported back for the contents
            RentalCarCarDetailBottomView(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .onSizeChanged { size ->
                        heightState.value = with(density) { size.height.toDp() }
                    },
                scrollState = scrollState,
                onClickReservation = onClickReservation
            )

            if (isLoadingDetail) {
                // The spinner is drawn in the bottom-bar slot after the bar, so it is placed over
                // the bar while loading.
                SpinnerLoading()
            }
        },
        content = {
            val localRentalCarCar = detailData

            if (null != localRentalCarCar) {
                // Reading the value here makes the contents recompose when the bar is re-measured;
                // on the first frame it is 0.dp, so there is no padding until the bar has been
                // measured.
                val localHeight = heightState.value
                val localSummary = summary

                // For example, a bar 240 px tall at a density of 3 gives 80.dp of bottom padding.
                CarDetailContents(
                    bottomPadding = localHeight,

                    viewData = localRentalCarCar,
                    reviewData = localSummary,
                    scrollState = scrollState,
                    onRequestSignIn = onRequestSignIn,
                    onClickAgency = onClickAgency,
                    onClickCoupon = onClickCoupon,
                    onClickPhoneNumber = onClickPhoneNumber,
                    onClickCopyAddress = onClickCopyAddress,
                    onClickLocationDetails = onClickLocationDetails,
                    onClickReviewMore = { reviewId ->
                        onClickReviewMore(launcher, reviewId)
                    },
                    onClickSeeReviewImageList = onClickSeeReviewImageList,
                    onClickReviewPhoto = onClickReviewPhoto,
                    onClickReviewImage = onClickReviewImage,
                    onClickFAQ = onClickFAQ,
                    onClickReviewBlock = viewModel::requestBlindComment,

                    onClickReviewReport = viewModel::requestReportComment,

                    onClickReviewLike = viewModel::requestCommentLikes,

                    onClickShowTypeOfInsurance = onClickShowTypeOfInsurance
                )
            }
        }
    )
}
