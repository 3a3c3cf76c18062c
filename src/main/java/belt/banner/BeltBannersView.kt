/*
 * Renders section banners in an infinite horizontal pager whose page size follows the device size
 * class. The pager's visible-page callback writes an index into remembered state, and an effect
 * keyed on that index reports it through onVisibleBanner while sendVisibleBanner is true. Tapping
 * a banner that has a link navigates and then sends an analytics event, and tapping the indicator
 * opens the all-banners view and logs it.
 */
package belt.banner

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import app.infinitescroll.InfiniteHorizontalScrollScaffold
import app.ui.banner.SectionBannerViewData
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.roundedRippleClickable
import ui.media.MediaView

/**
 * Writes the visible page index. Each new value recomposes readers, which restarts the effect
 * below.
 */
private fun setIndex(state: MutableState<Int?>, index: Int?) {
    state.value = index
}

/**
 * Reads the index during composition, so the caller subscribes to its changes.
 */
private fun getIndex(state: MutableState<Int?>): Int? = state.value

@Composable
fun BeltBannersView(
    modifier: Modifier = Modifier,
    viewData: List<SectionBannerViewData>,
    onClickSectionBanner: (String) -> Unit,
    onClickSeeBannersView: () -> Unit,
    sendEventClickSectionBanner: (Int, String) -> Unit,
    sendEventClickSeeBannersView: (String) -> Unit,
    sendVisibleBanner: Boolean,
    onVisibleBanner: (Int) -> Unit
) {
    val posture = rememberDevicePosture()
    // Starts as null until the pager first reports a visible page, which keeps the effect from
    // reporting too early.
    val index: MutableState<Int?> = remember { mutableStateOf(value = null) }
    // Converts the window container width from pixels to dp with the current density, so the
    // Medium page width below is in dp.
    val screenWidth = with(LocalDensity.current) {
        LocalWindowInfo.current.containerSize.width.toDp()
    }

    // Rebuilt only when the posture or the width changes, for example on rotation or a window
    // resize.
    val postureConfig = remember(posture, screenWidth) {
        when (posture) {
            SizeClass.Compact -> {
                BeltBannerPostureConfig(
                    pageSize = PageSize.Fill,
                    itemSpacing = 16.dp,
                    alignment = Alignment.Center
                )
            }

            // Each page is the screen width divided by 1.8, so a 900dp window gives 500dp pages
            // and neighbours show at the sides.
            SizeClass.Medium -> {
                BeltBannerPostureConfig(
                    pageSize = PageSize.Fixed(screenWidth / 1.8f),
                    itemSpacing = 16.dp,
                    alignment = Alignment.Center
                )
            }
        }
    }

    // Restarts when the flag flips or the visible index changes, so each newly shown page is
    // reported once while the flag is true.
    LaunchedEffect(sendVisibleBanner, getIndex(index)) {
        val currentIndex = getIndex(index)
        if (sendVisibleBanner && currentIndex != null) {
            onVisibleBanner(currentIndex)
        }
    }

    // Each banner's rollingTime is passed as its rolling offset, keeping the same order as the
    // items.
    InfiniteHorizontalScrollScaffold(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 30.dp),
        items = viewData,
        itemSpacing = postureConfig.itemSpacing,
        rollingOffsets = viewData.map { it.rollingTime },
        edgePadding = PaddingValues(horizontal = 16.dp),
        strokeWidth = 4.dp,
        strokePadding = PaddingValues(6.dp),
        clipToBoundsTrack = false,
        pageSize = postureConfig.pageSize,
        onVisiblePageChange = { i -> setIndex(index, i) },
        onIndicatorClick = { i ->
            onClickSeeBannersView()
            sendEventClickSeeBannersView(viewData[i - 1].name)
        },
        itemContent = { item, itemIndex, isVisible ->
            MediaView(
                modifier = Modifier
                    .clip(shape = RoundedCornerShape(12.dp))
                    .then(
                        if (item.link.isNotEmpty()) Modifier.roundedRippleClickable(0.dp) {
                            // Navigation runs first, then the click event is sent with the item's
                            // position and name.
                            onClickSectionBanner(item.link)
                            sendEventClickSectionBanner(itemIndex, item.name)
                        } else Modifier
                    ),
                url = item.media,
                isVisible = isVisible,
                aspectRatio = 2.523077f,
                alignment = postureConfig.alignment
            )
        },
    )
}
