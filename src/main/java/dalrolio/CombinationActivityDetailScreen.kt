/*
 * Shows a combination activity's detail page as a scaffold with a toolbar, a bottom reserve button
 * and a content view. The bottom button hands an activity-result launcher to
 * moveToCombinationReserve. An OK result is read back, passed to setResult, and then onFinish
 * closes the screen. The button's measured height is kept in state and fed to the content view as
 * bottom padding, so the content can leave room for the button. Most callbacks pass straight
 * through, but the coupon callback also adds the activity id and name.
 */
package dalrolio

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.BottomButtonLayout as bottomButtonLayout
import activity.detail.views.CombinationActivityDetailContentView
import parameter.ActivityDetailParameter
import reserve.CombinationReserveParameter
import app.reserve2.ReserveParameter
import app.res.StringIds
import app.ui.collapse.LayoutScaffold
import toolbar.ToolbarView

@Composable
fun CombinationActivityDetailScreen(
    modifier: Modifier = Modifier,
    parameter: ActivityDetailParameter,
    onFinish: () -> Unit,
    setResult: (ReserveParameter?) -> Unit,
    onRequestSignIn: () -> Unit,
    handleLink: (String) -> Unit,
    onClickMediaContent: (Int, List<String>) -> Unit,
    onDownloadCoupons: (Long, String, String) -> Unit,
    onClickArea: (Long) -> Unit,
    onClickCategory: (Long, Long?) -> Unit,
    onClickCopyAddress: (String) -> Unit,
    onClickLocationDetails: (Long) -> Unit,
    onClickViewCourseDetails: (Long, Long, String) -> Unit,
    onClickCustomerService: () -> Unit,
    onClickHostIntroduction: (Long) -> Unit,
    onShowImage: (String) -> Unit,
    moveToCombinationReserve: (
        ManagedActivityResultLauncher<Intent, ActivityResult>,
        CombinationReserveParameter
    ) -> Unit,
) {
    val density = LocalDensity.current
    // Starts at 0.dp, so the content gets no bottom padding until onApplyInsets first reports a
    // height. It is written there and read as bottomPadding, so each change recomposes the content
    // view.
    val bottomButtonHeight = retain { mutableStateOf(0.dp) }
    // The launcher is created here and given to moveToCombinationReserve, so the result of
    // whatever activity the caller starts comes back to this callback. A result other than
    // RESULT_OK is ignored and the screen stays open.
    val activityForResultLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Hand the reservation back to the caller and close this screen.
        if (result.resultCode == Activity.RESULT_OK) {
            // If result.data is null, reserveParameter is null, yet it is still passed to
            // setResult and the screen still finishes.
            val reserveParameter = result.data?.run {
                // From API 33 the typed overload is used. Below that, the untyped value is cast
                // with as?, so an extra of another type yields null instead of throwing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializableExtra("reserveParameter", ReserveParameter::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    getSerializableExtra("reserveParameter") as? ReserveParameter
                }
            }
            setResult(reserveParameter)
            onFinish()
        }
    }
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                onBack = onFinish,
                title = stringResource(StringIds.toolbarTitle)
            )
        },
        bottomBar = {
            bottomButtonLayout(
                modifier = Modifier.align(Alignment.BottomCenter),
                text = stringResource(StringIds.bottomButtonText),
                onApplyInsets = { bottomButtonHeight.value = with(density) { it.toDp() } }
            ) {
                // The reservation parameter carries the image, name and id of the activity detail
                // this screen was opened with.
                moveToCombinationReserve(
                    activityForResultLauncher,
                    CombinationReserveParameter(
                        parameter.activityDetail.image,
                        parameter.activityDetail.name,
                        parameter.activityDetail.activityId,
                    )
                )
            }
        },
    ) {
        CombinationActivityDetailContentView(
            activityDetail = parameter.activityDetail,
            bottomPadding = bottomButtonHeight.value,
            onRequestSignIn = onRequestSignIn,
            handleLink = handleLink,
            onClickMediaContent = onClickMediaContent,
            onDownloadCoupons = { couponCodes ->
                onDownloadCoupons(
                    parameter.activityDetail.activityId,
                    parameter.activityDetail.name,
                    couponCodes.joinToString(separator = ",")
                )
            },
            onClickArea = onClickArea,
            onClickCategory = onClickCategory,
            onClickHostIntroduction = onClickHostIntroduction,
            onShowImage = onShowImage,
            onClickViewCourseDetails = onClickViewCourseDetails,
            onClickCopyAddress = onClickCopyAddress,
            onClickLocationDetails = onClickLocationDetails,
            onClickCustomerService = onClickCustomerService,
        )
    }
}
