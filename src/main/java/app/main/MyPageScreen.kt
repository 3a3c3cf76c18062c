package app.main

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import app.reviewcount.ReviewCountViewModel
import app.ui.utils.rememberSignInState
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO
import myPage.MyPageContentView
import mypage.MyPageViewModel

/**
 * My page tab: member info, coupons and points, bookings menu, customer service and the footer.
 * While signed out the member area shows the sign-in entry. Screens opened from here that can
 * change the member (sign-in, profile, review writing) reload the page when they return.
 */
@Composable
fun MyPageScreen(
    modifier: Modifier = Modifier,
    cartViewModel: ReviewCountViewModel,
    myPageViewModel: MyPageViewModel,
    appVersion: String,
    onClickSignIn: (ActivityResultLauncher<Intent>) -> Unit,
    onClickProfile: (ActivityResultLauncher<Intent>) -> Unit,
    onClickAppSetting: (ActivityResultLauncher<Intent>) -> Unit,
    onClickCoupon: () -> Unit,
    onClickPoint: () -> Unit,
    onClickReview: (Long, String) -> Unit,
    onClickWriteReview: (ActivityResultLauncher<Intent>, Long, Long, String) -> Unit,
    onClickCart: () -> Unit,
    onClickActivityBookings: () -> Unit,
    onClickAccommodationBookings: () -> Unit,
    onClickRenbevanBookings: () -> Unit,
    onClickRentalCarBookings: () -> Unit,
    onClickWeldaLorBookings: () -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onClickReviews: () -> Unit,
    onClickInquiry: () -> Unit,
    onClickBenefit: () -> Unit,
    onClickTerms: () -> Unit,
    onClickWaugCompanyInfo: () -> Unit,
    onSignInChanged: (Boolean) -> Unit,
    onSighOut: () -> Unit,
    navController: NavHostController,
    onResetPasswordSuccess: (ActivityResultLauncher<Intent>) -> Unit,
    onChangeSettings: () -> Unit,
    onErrorByRequestMember: (Int, String) -> Unit,
    bottomBarHeight: Dp,
    memberBenefit: MemberBenefitDTO?,
    reselectCount: Int
) {
    val isSignedIn by rememberSignInState()
    val memberInfo by myPageViewModel.summaryState.collectAsState()
    val isLoading by myPageViewModel.loadingFlow.collectAsState()
    val cartCount by cartViewModel.count.collectAsState()
    val scrollState = rememberScrollState()

    // Any return from these screens may have changed the member, so the page is loaded again.
    val reloadLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            myPageViewModel.loadAll()
        }
    // The profile screen returns RESULT_OK after the password was reset; the member then signs
    // in again with the new password.
    val profileLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onResetPasswordSuccess(reloadLauncher)
            } else {
                myPageViewModel.loadAll()
            }
        }
    // Changed settings (language, currency ...) need the main screen built again.
    val settingLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onChangeSettings()
            }
        }

    // The main screen shows the benefit popup only while signed in.
    LaunchedEffect(isSignedIn) {
        onSignInChanged(isSignedIn)
        myPageViewModel.loadAll()
    }

    LaunchedEffect(reselectCount) {
        // 0 is the starting value and means no reselect yet.
        if (reselectCount == 0) return@LaunchedEffect
        scrollState.animateScrollTo(0)
    }

    MyPageContentView(
        modifier = modifier,
        bottomPadding = bottomBarHeight,
        cartCount = cartCount,
        isLoading = isLoading,
        showCart = isSignedIn,
        memberInfo = memberInfo,
        appVersion = appVersion,
        memberBenefit = memberBenefit,
        scrollState = scrollState,
        onClickSignIn = { onClickSignIn(reloadLauncher) },
        onClickCart = onClickCart,
        onClickProfile = { onClickProfile(profileLauncher) },
        onClickAppSetting = { onClickAppSetting(settingLauncher) },
        onClickCoupon = onClickCoupon,
        onClickPoint = onClickPoint,
        onClickReview = onClickReview,
        onClickWriteReview = { productId, optionId, subject ->
            onClickWriteReview(reloadLauncher, productId, optionId.toLong(), subject)
        },
        onClickShowAllReview = onClickReviews,
        onClickActivityBookings = onClickActivityBookings,
        onClickAccommodationBookings = onClickAccommodationBookings,
        onClickRenbevanBookings = onClickRenbevanBookings,
        onClickRentalCarBookings = onClickRentalCarBookings,
        onClickWeldaLorBookings = onClickWeldaLorBookings,
        onClickReviews = onClickReviews,
        onClickRecentlyActivities = onClickRecentlyActivities,
        onClickInquiry = onClickInquiry,
        onClickBenefit = onClickBenefit,
        onClickTerms = onClickTerms,
        onClickWaugCompanyInfo = onClickWaugCompanyInfo,
        handleSignOut = {
            onSighOut()
            myPageViewModel.loadAll()
        }
    )
}
