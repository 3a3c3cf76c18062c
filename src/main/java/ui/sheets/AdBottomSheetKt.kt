/*
 * Shows an ad bottom sheet driven by the popup state of MainPopupViewModel. A non-null emission
 * marks the sheet visible, and each dismiss path hides it and asks the view model to extend or set
 * an ad pause for the user. Banner clicks and appearances reach the caller with the current ad's
 * id added, and every resume asks the view model to clear expired pauses.
 */
package ui.sheets

import ad.AdBottomSheetViewData
import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import mainpopup.MainPopupViewModel

@SuppressLint("ViewModelConstructorInComposable")
@Composable
internal fun AdBottomSheet(
    userId: Long?,
    viewModel: MainPopupViewModel = viewModel(),
    onClickBanner: (banner: AdBottomSheetViewData.Banner, adId: Long, bannerPosition: Int) -> Unit,
    onAppearBanner: (banner: AdBottomSheetViewData.Banner, adId: Long, bannerPosition: Int) -> Unit,
) {
    val bannerState: State<AdBottomSheetViewData?> = viewModel.getPopupState().collectAsState()
    // The visibility flag is separate from the data, so the sheet can hide while bannerState still
    // holds an ad.
    val isBottomSheetVisible: MutableState<Boolean> = remember { mutableStateOf(false) }

    val dismissBottomSheet: () -> Unit = remember(viewModel, userId) {
        {
            isBottomSheetVisible.value = false
            viewModel.extendAdPause(userId)
        }
    }

    // Passed as onDismissRequestDays, this path calls setAdPause rather than extendAdPause.
    val hideBottomSheet: () -> Unit = remember(viewModel, userId) {
        {
            isBottomSheetVisible.value = false
            viewModel.setAdPause(userId)
        }
    }

    // The ad id is read when the banner is clicked, and the !! relies on content rendering only
    // while data is non-null.
    val onBannerClick: (AdBottomSheetViewData.Banner, Int) -> Unit =
        remember(onClickBanner, bannerState) {
            { banner, bannerPosition ->
                onClickBanner(
                    banner,
                    bannerState.value!!.id,
                    bannerPosition
                )
            }
        }

    val onBannerAppear: (AdBottomSheetViewData.Banner, Int) -> Unit =
        remember(onAppearBanner, bannerState) {
            { banner, bannerPosition ->
                onAppearBanner(
                    banner,
                    bannerState.value!!.id,
                    bannerPosition
                )
            }
        }

    // This reruns on each new value, so a new ad reopens a dismissed sheet and null clears the
    // flag.
    LaunchedEffect(bannerState.value) {
        isBottomSheetVisible.value = bannerState.value != null
    }

    // The resume effect never restarts, so it reads userId through this updated state.
    val currentUserId = rememberUpdatedState(userId)
    LifecycleResumeEffect(Unit) {
        viewModel.dismissExpiredPause(currentUserId.value)

        onPauseOrDispose {}
    }

    // Content renders only when data exists and the flag is set.
    bannerState.value?.let { data ->
        if (isBottomSheetVisible.value.not()) return@let

        AdBottomSheetContent(
            viewData = data,
            onDismissRequest = dismissBottomSheet,
            onDismissRequestDays = hideBottomSheet,
            onClickPopup = onBannerClick,
            onAppearBanner = onBannerAppear,
        )
    }
}
