/*
 * Lays out the my page screen from data and click handlers that the caller supplies. The only
 * state it keeps is whether the sign-out confirmation is open. A scaffold holds a toolbar with an
 * optional cart icon, a loading slot and a dialog slot, and wraps a scrollable column of profile,
 * menu and footer sections. Data flows down as parameters, and user actions flow back up through
 * the lambdas. Most lambdas are passed through as they are; the review callbacks first turn their
 * id with toLong, and sign-out goes through the confirmation dialog.
 */
package myPage

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import Sj.CartIconView
import footer.MyPageFooterView as MyPageFooterSection
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO
import app.member.viewdata.MemberInfoViewData
import menu.MyPageMenuView as MyPageMenuSection
import app.mypage.memberinfo.MyPageMemberInfoView as MyPageProfileSection
import res.R
import app.ui.collapse.WaugLayoutScaffold
import app.dialogs.signout.SignOutDialog
import app.typography.AppTheme as WaugTheme
import toolbar.ToolbarView
import ui.loading.LoadingIndicator as LoadingView

@Composable
internal fun MyPageContentView(
    modifier: Modifier = Modifier,
    bottomPadding: Dp,
    cartCount: Int,
    isLoading: Boolean,
    showCart: Boolean,
    memberInfo: MemberInfoViewData?,
    appVersion: String,
    memberBenefit: MemberBenefitDTO?,
    scrollState: ScrollState,
    onClickSignIn: () -> Unit,
    onClickCart: () -> Unit,
    onClickProfile: () -> Unit,
    onClickAppSetting: () -> Unit,
    onClickCoupon: () -> Unit,
    onClickPoint: () -> Unit,
    onClickReview: (Long, String) -> Unit,
    onClickWriteReview: (Long, String, String) -> Unit,
    onClickShowAllReview: () -> Unit,
    onClickActivityBookings: () -> Unit,
    onClickAccommodationBookings: () -> Unit,
    onClickRenbevanBookings: () -> Unit,
    onClickRentalCarBookings: () -> Unit,
    onClickWeldaLorBookings: () -> Unit,
    onClickReviews: () -> Unit,
    onClickRecentlyActivities: () -> Unit,
    onClickInquiry: () -> Unit,
    onClickBenefit: () -> Unit,
    onClickTerms: () -> Unit,
    onClickWaugCompanyInfo: () -> Unit,
    handleSignOut: () -> Unit,
) {

    // rememberSaveable keeps this flag across configuration changes such as rotation, so an open
    // sign-out dialog is shown again afterwards. It starts as false, so no dialog shows on first
    // composition.
    var showSignOut: Boolean by rememberSaveable { mutableStateOf(false) }
    WaugLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.my_page),
                actions = {
                    if (showCart) {
                        // The cart icon appears only when showCart is true. cartCount is passed on
                        // unchanged, so how zero or large counts look is up to CartIconView.
                        CartIconView(
                            count = cartCount,
                            onClickCart = onClickCart
                        )
                    }
                },
            )
        },
        loading = {
            if (isLoading) {
                // While isLoading is true the indicator fills the loading slot, and the content
                // block below composes nothing, so only the toolbar and any dialog stay visible.
                LoadingView()
            }
        },
        dialog = {
            if (showSignOut) {
                // Confirming only calls handleSignOut and leaves showSignOut as it is. Only
                // onDismissRequest sets the flag back to false and closes the dialog.
                SignOutDialog(
                    onDismissRequest = { showSignOut = false },
                    onClickConfirm = { handleSignOut() }
                )
            }
        }
    ) {
        // The page content is not shown while loading
        if (!isLoading) {
            // The caller owns scrollState, so the caller can keep or read the scroll position
            // across recompositions. Padding comes after verticalScroll, so the bottom space is
            // part of the scrolled content. That lets the last item scroll clear of whatever
            // bottomPadding makes room for.
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(
                        bottom = bottomPadding
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The review lambdas change only the id, turning it with toLong. For example, an
                // id of 42 reaches onClickReview as 42L, and the subject and option id pass
                // through in the same order.
                MyPageProfileSection(
                    memberInfo = memberInfo,
                    dto = memberBenefit,
                    onClickSignIn = onClickSignIn,
                    onClickProfile = onClickProfile,
                    onClickAppSetting = onClickAppSetting,
                    onClickCoupon = onClickCoupon,
                    onClickPoint = onClickPoint,
                    onClickReview = { id, subject -> onClickReview(id.toLong(), subject) },
                    onClickWriteReview = { id, optionId, subject -> onClickWriteReview(id.toLong(), optionId, subject) },
                    onClickShowAllReview = onClickShowAllReview
                )

                // A thick divider in the theme's divider colour separates the profile section from
                // the menu. The same style is used again between the menu and the footer.
                HorizontalDivider(
                    thickness = 10.dp,
                    color = WaugTheme.semanticColors.background.divider,
                )

                MyPageMenuSection(
                    memberInfo = memberInfo,
                    onClickActivityBookings = onClickActivityBookings,
                    onClickAccommodationBookings = onClickAccommodationBookings,
                    onClickRenbevanBookings = onClickRenbevanBookings,
                    onClickRentalCarBookings = onClickRentalCarBookings,
                    onClickWeldaLorBookings = onClickWeldaLorBookings,
                    onClickReviews = onClickReviews,
                    onClickRecentlyActivities = onClickRecentlyActivities,
                    onClickInquiry = onClickInquiry,
                    onClickBenefit = onClickBenefit
                )

                HorizontalDivider(
                    thickness = 10.dp,
                    color = WaugTheme.semanticColors.background.divider
                )

                // The footer's sign-out click does not sign out. It only sets showSignOut, so
                // handleSignOut runs only after the user confirms in the dialog.
                MyPageFooterSection(
                    memberInfo = memberInfo,
                    appVersion = appVersion,
                    onClickTerms = onClickTerms,
                    onClickWaugCompanyInfo = onClickWaugCompanyInfo,
                    onClickSignOut = { showSignOut = true }
                )
            }
        }
    }
}
