/*
 * Lists one banner group's banners as full-width rounded images. The view model is built through
 * its assisted factory with bannerGroupId. Its banners flow feeds a LazyColumn keyed by banner id,
 * and the caller's onUrlClick receives the link of a tapped banner.
 */
package feature.ongoingpromotions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.banner.SectionBannerViewData
import app.ui.collapse.AppLayoutScaffold
import app.ui.edgetoedge.clickableWithoutRipple
import banner.viewmodel.BannerViewModel
import image.NetworkImage
import kr.co.belrato.waug.R
import toolbar.ToolbarView

/**
 * Every banner of one banner group, one under the other; a tap opens the banner's link. Belt
 * banners keep their wide strip shape, the other banners their card shape.
 */
@Composable
fun OngoingPromotionsScreen(
    modifier: Modifier = Modifier,
    bannerGroupId: Long,
    isBeltBanner: Boolean,
    viewModel: BannerViewModel = hiltViewModel<BannerViewModel, BannerViewModel.BannerViewModelFactory>(
        creationCallback = { factory -> factory.create(bannerGroupId) }
    ),
    onBack: () -> Unit,
    onUrlClick: (String) -> Unit,
) {
    // Collected as Compose state, so a new banner list from the view model recomposes the column.
    val banners by viewModel.banners.collectAsState()

    // Only a toolbar with a back action sits above the list; there is no loading slot.
    AppLayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.ongoing_promotions_title),
                onBack = onBack,
            )
        },
    ) {
        // 16dp of padding around the list and 12dp between banners.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keyed by banner id, so ids must be unique in one list, since the lazy list rejects
            // duplicate keys. Height follows width: on a 360dp-wide image, a belt banner at 4:1 is
            // 90dp tall and any other banner at 16:9 is 202.5dp.
            items(banners, key = { it.id }) { banner ->
                PromotionBannerView(
                    banner = banner,
                    aspectRatio = if (isBeltBanner) 4f else 16f / 9f,
                    onClick = onUrlClick,
                )
            }
        }
    }
}

/** One banner image; a banner without a link takes no taps. */
@Composable
private fun PromotionBannerView(
    banner: SectionBannerViewData,
    aspectRatio: Float,
    onClick: (String) -> Unit,
) {
    // Taps are taken only when the link is non-empty, and they show no ripple. The image comes
    // from the banner media's url and is cut to 8dp rounded corners.
    NetworkImage(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .clip(RoundedCornerShape(8.dp))
            .clickableWithoutRipple(enabled = banner.link.isNotEmpty()) { onClick(banner.link) },
        url = banner.media.url,
    )
}
