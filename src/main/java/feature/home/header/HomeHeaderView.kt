/*
 * Draws the home screen's glass header: a search bar, an optional cart icon, an optional area row,
 * and a one-time info popup. Scroll position from the shared LazyListState becomes an offset,
 * which is compared with the header's measured height to decide whether the list is still at the
 * top. That flag drives three animated values, which feed the HazeStyle, so the header stays clear
 * at the top and blurs once content scrolls beneath it. The popup's visibility is read from
 * AppPreferences when first composed and written back whenever it changes.
 */
package feature.home.header

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeChild
import settings2.AppPreferences
import androidx.compose.foundation.layout.statusBarsPadding as statusBarPadding
import app.search.SearchPlaceHolderViewData
import home.cart.HomeCartIcon
import home.views.header.HomeHeaderAreaView
import home.views.header.HomeHeaderPopularAreasView as HomeHeaderPopularAreas
import headersearch.HomeHeaderSearchView
import popup.HomeWelriViaInfoPopupView
import app.typography.AppTheme as WaugTheme
import kr.co.belrato.app.OnMagazineClick

@Composable
fun HomeHeaderView(
    modifier: Modifier = Modifier,
    state: LazyListState,
    hazeState: HazeState,
    cartCount: Int,
    searchPlaceHolder: SearchPlaceHolderViewData,
    areaTextState: AreaState,
    onClickSearch: () -> Unit,
    onClickWelriViaMap: () -> Unit,
    onClickCart: () -> Unit,
    onClickAreaViewAll: () -> Unit,
    onClickArea: OnMagazineClick,
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    /**
     * 헤더 영역에 대한 동적 인터랙션 및 애니메이션 상태를 관리합니다.
     * 헤더의 실시간 크기, 스크롤 위치, 팝업 노출 여부를 추적하여
     * 적절한 스타일(투명도, 배경색, 블러 정도) 전환을 가능하게 합니다.
     */
    val headerPixelState = remember { mutableStateOf(Dp.Unspecified) } // 현재 렌더링된 헤더의 높이
    // rememberSaveable keeps the flag across configuration changes, while AppPreferences keeps it
    // across launches.
    val isHeaderExpandedState = rememberSaveable { mutableStateOf(AppPreferences.factory.get(context).isShowWelriViaInfoPopup()) } // 근처 액티비티 안내 팝업 노출 여부

    /*
    * 스크롤 중 실시간 업데이트되는 offset 값으로 파생 상태를 추출합니다.
    */
    val offset by remember {
        derivedStateOf {
            // This estimates each item above the first visible one at 100dp, so the offset is only
            // approximate. For example, at density 2 with firstVisibleItemIndex 1 and scroll
            // offset 30, the offset is 200 + 30 = 230 px.
            with(density) { (state.firstVisibleItemIndex * 100).dp.toPx() } + state.firstVisibleItemScrollOffset
        }
    }

    // Keying on the header height and offset rebuilds the derived state when either changes.
    // Before the first measurement the height is Dp.Unspecified, whose pixel value is NaN, so the
    // comparison is false and the header starts blurred. With an 80dp header at density 2 (160
    // px), an offset of 230 gives false.
    val isAtTop by remember(headerPixelState.value, offset) {
        derivedStateOf { offset <= with(density) { headerPixelState.value.toPx() } }
    }

    // This also runs on first composition, writing back the value it just read. Later, dismissing
    // the popup stores false, so the popup stays hidden on later launches.
    LaunchedEffect(isHeaderExpandedState.value) {
        AppPreferences.factory.get(context).setShowWelriViaInfoPopup(isHeaderExpandedState.value)
    }

    // The same theme color serves as the blur background and, with animated alpha, as the tint, so
    // both fade toward one color.
    val headerWashBlurColor = WaugTheme.colors.background

    // 실시간 Haze 스타일 전환 - 스크롤에 따라 블러/틴트를 부드럽게 변화합니다.
    val headerBlurColor by animateColorAsState(
        targetValue = if (isAtTop) Color.Transparent else headerWashBlurColor,
        label = "appbarColor"
    )
    // The tint alpha moves between 0 and 0.7 together with the color and radius, all driven by the
    // single isAtTop flag.
    val headerBlurAlpha by animateFloatAsState(
        targetValue = if (isAtTop) 0.0f else 0.7f,
        label = "alpha"
    )
    // A radius of 0dp at the top leaves content under the header unblurred.
    val headerBlurRadius by animateDpAsState(
        targetValue = if (isAtTop) 0.dp else 14.dp,
        label = "blurRadius"
    )

    Box(modifier = modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .statusBarPadding()
                // 헤더 높이를 측정해 배경 블러 전환 시점 계산에 사용
                .onSizeChanged {
                    // Storing the height in dp re-keys isAtTop, so the switch point follows the
                    // header's real size, such as when the area row appears or hides.
                    headerPixelState.value = with(density) { it.height.toDp() }
                }
                .hazeChild(state = hazeState) {
                    // 스크롤 콘텐츠 위로 표시되는 글래스 헤더를 구현합니다.
                    blurEnabled = true
                    // The style is rebuilt from the current animated values, so each animation
                    // frame updates the blur.
                    style = HazeStyle(
                        backgroundColor = headerBlurColor,
                        tint = HazeTint(headerWashBlurColor.copy(alpha = headerBlurAlpha), BlendMode.SrcOver),
                        blurRadius = headerBlurRadius,
                    )
                }
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // 검색 및 장바구니 영역
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    HomeHeaderSearchView(
                        modifier = Modifier.weight(1f),
                        searchPlaceHolder = searchPlaceHolder,
                        onClickSearch = onClickSearch,
                        onClickWelriViaMap = onClickWelriViaMap,
                    )

                    // The spacer sits inside the animated block, so the gap before the icon
                    // appears and disappears with it.
                    AnimatedVisibility(visible = cartCount > 0) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Spacer(modifier = Modifier.width(10.dp))
                            HomeCartIcon(
                                cartCount = cartCount,
                                onClickCart = onClickCart
                            )
                        }
                    }
                }
                // 지역 상태가 Hidden이 아닐 때만 노출
                AnimatedVisibility(visible = areaTextState !is AreaState.Hidden) {
                    when (areaTextState) {
                        is AreaState.PopularAreas -> {
                            // Only the total count is passed here; tapping leads to the view-all
                            // callback.
                            HomeHeaderPopularAreas(
                                count = areaTextState.viewData.totalCount,
                                onClickAreaViewAll = onClickAreaViewAll
                            )
                        }
                        is AreaState.Area -> {
                            HomeHeaderAreaView(
                                viewData = areaTextState.viewData,
                                onClickArea = onClickArea,
                                onClickAreaViewAll = onClickAreaViewAll
                            )
                        }
                        // Here AnimatedVisibility is already hiding its content, and this branch
                        // keeps the when exhaustive.
                        AreaState.Hidden -> {
                            // No content to render
                        }
                    }
                }
            }
        }
        // The popup is drawn in the outer Box over the header, aligned to the top end.
        if (isHeaderExpandedState.value) {
            // The end inset is 64.5dp while the cart icon is shown, otherwise 16dp, which shifts
            // the popup sideways with the row's layout.
            HomeWelriViaInfoPopupView(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 42.dp, end = if (cartCount > 0) 64.5.dp else 16.dp),
                onClick = {
                    isHeaderExpandedState.value = false
                }
            )
        }
    }
}
