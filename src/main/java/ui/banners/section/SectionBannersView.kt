/*
 * Shows a horizontal banner pager whose page size, spacing and media alignment depend on the
 * device size class. The pager writes its current page into local state. An effect then reports
 * that index as an impression whenever the host marks the section visible. Each page is a
 * MediaView that is clickable only when its banner has a link. The see-all action runs navigation
 * first and then an analytics event.
 */
package ui.banners.section

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PageSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import app.infinitescroll.ScaffoldContent
import app.ui.banner.SectionBannerViewData
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.roundedRippleClickable
import ui.media.MediaView

@Composable
fun SectionBannersView(
    modifier: Modifier = Modifier,
    viewData: List<SectionBannerViewData>,
    onClickSectionBanner: (link: String?) -> Unit,
    onClickSeeBannersView: () -> Unit,
    sendEventClickSectionBanner: (position: Int, uniqueId: String) -> Unit,
    sendEventClickSeeBannersView: (uniqueId: String) -> Unit,
    isVisible: Boolean,
    onVisibleBanner: (position: Int) -> Unit,
) {
    val sizeClass = rememberDevicePosture()
    // Stays null until the pager first reports a page, so no impression is sent before that.
    var currentIndex by remember { mutableStateOf<Int?>(null) }
    val density = LocalDensity.current
    // Window container width, converted from pixels to dp with the current density.
    val screenWidth = with(density) { LocalWindowInfo.current.containerSize.width.toDp() }
    // Rebuilt only when the size class or the width changes.
    val postureConfig = remember(sizeClass, screenWidth) {
        when (sizeClass) {
            SizeClass.Compact -> {
                SectionBannerPostureConfig(
                    pageSize = PageSize.Fill,
                    itemSpacing = 0.dp,
                    alignment = Alignment.e(),
                )
            }

            SizeClass.Medium -> {
                // For a 960dp wide window this gives fixed pages 600dp wide.
                val bannerWidth = screenWidth / 1.6f

                SectionBannerPostureConfig(
                    pageSize = PageSize.Fixed(bannerWidth),
                    itemSpacing = 16.dp,
                    alignment = Alignment.b(),
                )
            }
        }
    }

    // isVisible = true 일 때만 노출량 체크
    LaunchedEffect(isVisible, currentIndex) {
        // The effect restarts whenever either key changes. While the section is visible, each new
        // page sends an impression, and the current page sends one again when the section turns
        // visible.
        if (isVisible && currentIndex != null) {
            onVisibleBanner(currentIndex!!)
        }
    }

    ScaffoldContent(
        modifier = modifier.fillMaxWidth(),
        viewData = viewData,
        itemSpacing = postureConfig.itemSpacing,
        tagContentList = viewData.map { it.rollingTime },
        peekSizePage = 4.dp,
        pageSize = postureConfig.pageSize,
        onCurrentIndexChange = { currentIndex = it },
        onSeeBannerClick = { index ->
            onClickSeeBannersView()
            sendEventClickSeeBannersView(viewData[index].name)
        },
        itemContent = { banner, index, isPageVisible ->
            MediaView(
                modifier = Modifier
                    .then(
                        other = if (banner.link.isNotEmpty()) {
                            // Only banners with a non-empty link get a click handler. It navigates
                            // first, then sends the event with the page index and the banner name.
                            Modifier
                                .roundedRippleClickable(
                                    0.dp,
                                    onClick = {
                                        onClickSectionBanner(banner.link)
                                        sendEventClickSectionBanner(index, banner.name)
                                    },
                                )
                        } else {
                            Modifier
                        },
                    ),
                media = banner.media,
                willVisible = isPageVisible,
                ratio = 0.818f,
                alignment = postureConfig.alignment,
            )
        },
    )
}
