/*
 * Shows a screen of tappable banner images for one banner code, driven by the state of a view
 * model that is built through an assisted factory receiving that code. The state is read as
 * Compose state, so each new value recomposes the scaffold's content. Loading shows a spinner,
 * Success lists the banners, and Finished calls onFinish. The toolbar's close button calls
 * onFinish as well.
 */
package banners

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import banner.BannerState
import app.banner2.BannerViewModel
import app.res2.DrawableResources
import image.NetworkImage
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.collapse.LayoutScaffold
import strings.R
import toolbar.ToolbarView
import ui.loading.SpinnerLoading

@Suppress("FunctionNaming")
@Composable
fun BannersScreen(
    bannerCode: String,
    modifier: Modifier = Modifier,
    viewModel: BannerViewModel = hiltViewModel<BannerViewModel, BannerViewModel.BannerViewModelFactory> {
        // This callback runs only when Hilt creates a new view model for the current store owner;
        // an existing instance is reused as is.
        factory -> factory.create(bannerCode)
    },
    onFinish: () -> Unit,
    onClickBanner: (String) -> Unit,
) {
    // collectAsState with no initial value needs a StateFlow, so the first frame already has its
    // current value.
    val state by viewModel.state.collectAsState()

    // In the Finished branch, LaunchedEffect(Unit) calls onFinish once while that branch stays
    // composed; leaving Finished and entering it again would call onFinish again.
    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(
                title = stringResource(R.string.banners_title),
                navigationIcon = DrawableResources.icon_close,
                onNavigationButtonClick = onFinish,
            )
        },
        content = {
            when (val value = state) {
                is BannerState.Loading -> SpinnerLoading()
                is BannerState.Success -> {
                    // rememberScrollState keeps the scroll position across recompositions of this
                    // branch.
                    Column(
                        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Every banner is composed at once inside the scrolling Column rather than
                        // lazily. A tap reports the banner's link, not its image URL.
                        value.banners.forEachIndexed { index, it ->
                            NetworkImage(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .defaultMinSize(minHeight = 120.dp)
                                    .roundedRippleClickable(0.dp) { onClickBanner.invoke(it.link) },
                                url = it.imageUrl,
                                contentScale = ContentScale.FillWidth,
                            )
                            // Spacers go only between banners: with three banners, indices 0 and 1
                            // get one each and index 2 gets none. An empty list draws nothing.
                            if (index < value.banners.size - 1) {
                                Spacer(modifier = Modifier.height(10.dp))
                            }
                        }
                    }
                }
                is BannerState.Finished -> LaunchedEffect(Unit) { onFinish.invoke() }
            }
        },
    )
}
