/*
 * Shows a booking's user info groups under a toolbar with a close button. The data comes from a
 * BookingDetailViewModel that Hilt builds through its assisted factory from the order number,
 * booking id, activity index and booking type. The screen shows a spinner while loading is true.
 * Both the close button and view model events call onFinish, so the caller handles leaving the
 * screen.
 */
package mimeRio

import booking.BookingType
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.collapse.AppLayoutScaffold
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import resources.StringKeys
import kotlinx.coroutines.launch
import orderdetail.BookingDetailViewModel
import payment.reservation.detail.UserInfoGroupList
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

/**
 * The creation callback runs only when Hilt first creates the view model for this owner, so later
 * calls with different arguments reuse the existing instance.
 */
@Composable
fun MimeRioScreen(
    modifier: Modifier = Modifier,
    orderNumber: String,
    bookingId: Long,
    activityIndex: Int,
    type: BookingType,
    viewModel: BookingDetailViewModel =
        hiltViewModel<BookingDetailViewModel, BookingDetailViewModel.Factory>(creationCallback = { factory ->
            factory.create(
                orderNumber = orderNumber,
                bookingId = bookingId,
                activityIndex = activityIndex,
                bookingType = type,
            )
        }),
    onFinish: () -> Unit,
) {
    // collectAsState gives the flow's latest value and recomposes this screen when it changes.
    val loading = viewModel.loadingState.collectAsState()
    val detail = viewModel.detailState.collectAsState()

    // Closes the screen whenever the view model emits an event.
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, collection starts once and is cancelled when the
        // screen leaves composition.
        launch {
            // The event payload is ignored, so every emission calls onFinish again.
            viewModel.events.collect {
                onFinish()
            }
        }
    }

    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.background),
                title = stringResource(StringKeys.mimeRioTitle),
                rightButtonSrc = DrawableResources.closeIcon,
                onRightButtonClick = onFinish,
            )
        },
        loading = {
            if (loading.value) {
                // The loading slot is independent of the body, so the spinner can appear alongside
                // already loaded user info.
                SpinnerLoading()
            }
        },
    ) {
        // While detail or its detailUserInfo is null, the body stays empty and only the loading
        // slot can show anything.
        detail.value?.detailUserInfo?.let { UserInfoGroupList(userInfoGroups = it) }
    }
}
