/*
 * Lays out the rental car detail screen as one vertically scrolling column, with sections in a
 * fixed order from the agency header down to the partner point info. Data comes in through
 * RentalCarCarDetailViewData and an optional review payload. Each section gets its own slice of
 * that data plus the caller's callbacks, so the composable keeps no state of its own beyond the
 * caller-owned ScrollState. Optional sections are skipped when their data is null or empty. Each
 * section that is shown carries its own trailing 10dp divider, so dividers never stack up when a
 * section is missing.
 */
package xB

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.carrental.agency.CarDetailAgencyInfoView
import app.rental.cardetail.CarDetailReviewViewData
import app.rental.cardetail.RentalCarCarDetailViewData
import app.resources.R
import app.reviews.ReviewsSummaryView as renderReviewsSummaryView
import review.data.PhotoReviewViewData
import app.typography.AppTheme
import app.ui.button.ActionButton
import button.ButtonSize
import car.detail.header.AgencyId
import car.detail.header.CarDetailHeaderView as carDetailHeaderView
import com.google.android.gms.maps.model.LatLng
import insuranceinfo.CarDetailInsuranceInfoView as InsuranceInfoView
import map.views.LocationView as drawLocationView
import rentalcar.detail.carinfo.CarInfoView
import providerinfo.ProviderInfoView
import rentalcar.detail.rentalinfo.RentalInfoView
import ui.expandable.ExpandableContent

/**
 * 차량 상세 내용을 구성하는 뷰입니다.
 * 상단 업체정보, 차량정보, 보험정보, 대여정보, 업체정보, 상호, 주소, 리뷰, 대여 유의사항, 해당 차량 유의사항, 기타 안내사항, 취소 환불 규정, FAQ, 포인트 제휴 정보 순으로 구성되어 있습니다.
 */
@Composable
fun CarDetailContents(
    // region Parameters
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    viewData: RentalCarCarDetailViewData,
    reviewData: CarDetailReviewViewData?,
    scrollState: ScrollState,
    // endregion
    // region Callback
    onRequestSignIn: () -> Unit,
    onClickAgency: (agencyId: AgencyId) -> Unit,
    onClickCoupon: (offerCode: String) -> Unit,
    onClickShowTypeOfInsurance: () -> Unit,
    onClickPhoneNumber: (phoneNumber: String) -> Unit,
    onClickCopyAddress: (address: String) -> Unit,
    onClickLocationDetails: (address: String, currentLocation: LatLng) -> Unit,

    onClickReviewMore: (reviewId: Long) -> Unit,
    onClickSeeReviewImageList: () -> Unit,
    onClickReviewPhoto: (photoReview: PhotoReviewViewData) -> Unit,
    onClickReviewReport: (reviewId: Long) -> Unit,
    onClickReviewBlock: (reviewId: Long) -> Unit,
    onClickReviewImage: (images: List<String>, index: Int) -> Unit,
    onClickReviewLike: (reviewId: Long, isLiked: Boolean) -> Unit,

    onClickFAQ: () -> Unit
    // endregion
) {

    // verticalScroll is chained after the caller's modifier, so any size or padding constraints
    // passed in apply to the scroll container itself. The scrollState is hoisted to the caller,
    // which can then read or restore the scroll position.
    val contentsModifier = modifier.verticalScroll(scrollState)

    Column(
        modifier = contentsModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 업체 정보 헤더.
        carDetailHeaderView(
            headerViewData = viewData.header,
            onClickAgency = onClickAgency,
            onRequestSignIn = onRequestSignIn,
            onClickCoupon = onClickCoupon,
        )

        // Every section separator uses the same 10dp thickness and theme divider color. Changing
        // one without the others makes the gaps between sections uneven.
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)

        // 차량 정보
        val carInfo = viewData.carInfo
        // The car info block and its divider are drawn together only when options or
        // serviceViewData has at least one item. When both are empty, the insurance section
        // follows the header divider directly.
        if (carInfo.options.isNotEmpty() || carInfo.serviceViewData.isNotEmpty()) {
            CarInfoView(carInfo = carInfo)
            Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }

        // 보험 정보
        InsuranceInfoView(
            viewData = viewData.insuranceInfos,
            onClickShowTypeOfInsurance = onClickShowTypeOfInsurance
        )
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)


        // 대여 정보
        viewData.rentalInfo?.let { rentalInfo ->
            RentalInfoView(rentalInfo = rentalInfo)
            // Rental info is optional, and its divider sits inside the let block, so neither is
            // drawn when rentalInfo is null.
            Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }


        // 업체 정보
        CarDetailAgencyInfoView(
            agencyInfo = viewData.agencyInfo,
            onClickPhoneNumber = onClickPhoneNumber
        )
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)


        // 상호, 주소
        val location = viewData.location
        // When toLatLng() returns null, a fixed hard-coded coordinate is passed instead. As a
        // result, onClickLocationDetails always receives a non-null LatLng along with the address.
        drawLocationView(
            viewData = location,
            onClickCopyAddress = onClickCopyAddress,
            onClickLocationDetails = {
                onClickLocationDetails(
                    viewData.location.address,
                    // 여기서만, latlng 가 null 이 들어올 수도 있는데, 이 때는 정보를 잘못?? 넣어주긴 해야한다.
                    viewData.location.toLatLng() ?: LatLng(37.5642135, 127.0016985)
                )
            })
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)


        // 리뷰
        reviewData?.also {

            // Both values are pulled out once so the callbacks below can refer to this review's id
            // and images directly.
            val summaryViewData = it.summaryViewData
            val reviewViewData = it.reviewViewData

            // The whole review block is skipped when reviewData is null. onClickReviewMore always
            // reports the id of the single reviewViewData shown here, whichever element was
            // tapped. onClickReviewPhoto maps the clicked review back to the first entry in
            // reviewsImages whose review matches, and the click does nothing when no entry
            // matches.
            renderReviewsSummaryView(
                reviewsSummaryViewData = summaryViewData,
                reviewViewData = reviewViewData,
                onRequestSignIn = onRequestSignIn,
                onClickReviewMore = { onClickReviewMore(reviewViewData.reviewId) },
                onClickSeeImageList = onClickSeeReviewImageList,
                onClickReviewPhoto = { review -> summaryViewData.reviewsImages.firstOrNull { it.review == review }?.let(onClickReviewPhoto) },
                onClickReport = onClickReviewReport,
                onClickBlock = onClickReviewBlock,
                onClickImage = { _, _ -> onClickReviewImage(reviewViewData.reviewContent.images, 0) },
                onClickLike = onClickReviewLike,
            )
        }



        // 대여 유의사항
        viewData.generalRule?.let {
            // Each of the three notice sections below renders only when its text is non-null. The
            // first two carry the notice icon, while the etc section uses ExpandableContent
            // without one.
            ExpandableContent(
                iconRes = R.drawable.ic_notice,
                title = stringResource(R.string.대여_유의사항),
                content = it
            )
            Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }

        // 해당 차량 유의사항
        viewData.cautionInformation?.let {
            ExpandableContent(
                iconRes = R.drawable.ic_notice,
                title = stringResource(R.string.해당_차량_유의사항),
                content = it
            )
            Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }

        // 기타 안내사항
        viewData.etcInformation?.let {
            ExpandableContent(
                title = stringResource(R.string.기타_안내사항), content = it
            )
            Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }



        // 취소 환불 규정
        viewData.cancellation.let {
            // This uses plain let rather than ?.let, so the cancellation section is always
            // rendered, with its text taken from cancellation.toString().
            ExpandableContent(
                title = stringResource(R.string.예약_취소_환불_규정), content = it.toString()
            )
            Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)
        }


        // FAQ 보기
        ActionButton(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 30.dp)
                .fillMaxWidth(),
            enabled = true,
            text = stringResource(R.string.FAQ_보러가기),
            size = ButtonSize.Large,
            onClick = onClickFAQ,
        )
        // This divider separates the FAQ button from the partner point section, which is the last
        // section and has no divider of its own.
        Divider(thickness = 10.dp, color = AppTheme.semanticColors.background.divider)

        // 포인트제휴 정보
        ProviderInfoView(providerInfoViewData = viewData.providerInfo)

        // An empty Spacer whose bottom padding equals bottomPadding adds that much blank height at
        // the end of the scrolled content. This lets the last section be scrolled clear of the
        // bottom edge.
        Spacer(modifier = Modifier.padding(bottom = bottomPadding))
    }
}
