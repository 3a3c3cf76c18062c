/*
 * Shows ad banners in a modal bottom sheet, with a footer for pausing the popup for a period and
 * for closing it. AdBottomSheetContent builds the sheet. Content then picks a layout by banner
 * count: a rolling carousel for several banners, a plain image for one, and nothing for none. Both
 * paths call onClickPopup and onAppearBanner with a 1-based banner position.
 */
package ui.sheets

import ad.AdBottomSheetViewData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.res2.StringResources as Clip
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.roundedRippleClickable as clickable
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.utils.getStatusBarHeight

/**
 * The sheet has two dismiss paths: the close text and swipe or outside taps go to
 * onDismissRequest, while the pause text goes to onDismissRequestDays.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
public fun AdBottomSheetContent(
    modifier: Modifier = Modifier,
    viewData: AdBottomSheetViewData,
    onDismissRequest: () -> Unit,
    onDismissRequestDays: () -> Unit,
    onClickPopup: (AdBottomSheetViewData.Banner, Int) -> Unit,
    onAppearBanner: (AdBottomSheetViewData.Banner, Int) -> Unit,
) {
    val context = LocalContext.current
    // The status bar height becomes top padding, so a fully expanded sheet stops below the status
    // bar instead of under it.
    val statusBarHeight = context.getStatusBarHeight()
    val windowSizeClass = rememberDevicePosture()
    // Skipping the partial state makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    // This is a when expression with no else branch, so it must list every SizeClass value.
    // Compact fills the window width, and Medium caps the sheet at 500dp.
    val sizeModifier = when (windowSizeClass) {
        SizeClass.Compact -> Modifier.fillMaxWidth()
        SizeClass.Medium -> Modifier.width(500.dp)
    }

    // The content window insets are zero, so the sheet adds no inset padding itself. The bottom
    // Spacer fills the navigation bar area with the surface color instead.
    ModalBottomSheet(
        modifier =
            modifier
                .then(
                    sizeModifier,
                )
                .padding(
                    top = statusBarHeight,
                ),
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = 20.dp,
            topEnd = 20.dp,
        ),
        containerColor = Color.White,
        dragHandle = null,
        contentWindowInsets = { WindowInsets(0, 0, 0, 0) },
    ) {
        Column(
            modifier = Modifier,
        ) {
            Content(
                viewData.banners,
                onClickPopup,
                onAppearBanner,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Row(
                modifier =
                    Modifier
                        .background(color = AppTheme.colors.surface)
                        .padding(
                            start = 16.dp,
                            top = 10.dp,
                            end = 16.dp,
                        ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The pause text comes from viewData and is tappable through its 6dp padding.
                Text(
                    text = viewData.pauseTermText,
                    modifier =
                        Modifier
                            .clickable(
                                radius = 2.dp,
                                onClick = onDismissRequestDays,
                            )
                            .padding(6.dp),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.body,
                )
                // The weighted spacer takes the leftover row width, which pushes the close text to
                // the end.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(Clip.close),
                    modifier =
                        Modifier
                            .clickable(
                                radius = 2.dp,
                                onClick = onDismissRequest,
                            )
                            .padding(6.dp),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.body,
                )
            }
            // Its height follows the navigation bar inset, so the footer color runs to the bottom
            // edge of the screen.
            Spacer(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .windowInsetsBottomHeight(WindowInsets.navigationBars)
                        .background(
                            color = AppTheme.colors.surface,
                        ),
            )
        }
    }
}

@Composable
private fun Content(
    list: List<AdBottomSheetViewData.Banner>,
    onClickPopup: (AdBottomSheetViewData.Banner, Int) -> Unit,
    onAppearBanner: (AdBottomSheetViewData.Banner, Int) -> Unit,
) {
    // With no else branch, an empty list draws nothing and reports no appearance.
    when {
        list.size > 1 -> {
            MultipleContent(
                list,
                onClickPopup,
                onAppearBanner,
            )
        }

        list.size == 1 -> {
            SingleContent(
                list.first(),
            ) { banner ->
                onClickPopup(banner, 1)
            }
            // Keyed on the banner, this reports position 1 once per distinct banner rather than on
            // each recomposition. It reruns only when a banner that is not equal to the last one
            // arrives.
            LaunchedEffect(list.first()) {
                onAppearBanner(list.first(), 1)
            }
        }

    }
}

@Composable
private fun MultipleContent(
    list: List<AdBottomSheetViewData.Banner>,
    onClickPopup: (AdBottomSheetViewData.Banner, Int) -> Unit,
    onAppearBanner: (AdBottomSheetViewData.Banner, Int) -> Unit,
) {
    // Each banner's rollingTime is passed in list order. Appearances are reported from
    // onPageChange, not from an effect. The 0-based page index becomes a 1-based position, so the
    // third page (index 2) reports position 3, and clicks use the same offset.
    AdInfiniteHorizontalScroll(
        modifier = Modifier,
        items = list,
        rollingTimes = list.map { it.rollingTime },
        onPageChange = { index ->
            onAppearBanner(
                list[index],
                index + 1,
            )
        },
    ) { item, index, _ ->
        SingleContent(item as AdBottomSheetViewData.Banner) { banner ->
            onClickPopup(banner, index + 1)
        }
    }
}

@Composable
private fun SingleContent(
    item: AdBottomSheetViewData.Banner,
    onClickPopup: (AdBottomSheetViewData.Banner) -> Unit,
) {
    // The fixed aspect ratio is width divided by height, so the image is taller than it is wide.
    // For example, 360dp of width gives a height of about 467dp.
    Image(
        modifier =
            Modifier
                .aspectRatio(
                    0.77087796f,
                )
                .clickable(
                    shape = RoundedCornerShape(
                        0.dp,
                    ),
                    onClick = { onClickPopup(item) },
                ),
        url = item.imageUrl,
        backgroundColor = Color.White,
    )
}
