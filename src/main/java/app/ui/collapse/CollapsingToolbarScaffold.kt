/*
 * Builds a screen where a header section scrolls away together with the body inside one vertical
 * scroll area. HeaderSection measures how much of itself is still visible in the root and reports
 * Expand, Hiding, Hide or Empty through a callback. CollapsingToolbarScaffold stores that state
 * and passes it, through a lambda, to the nested-scroll connection chosen by scrollFlags. The
 * connection is attached as a nested-scroll parent of verticalScroll, so it takes part in every
 * scroll that scrollState performs. A change of key pushes the scroll back by the last measured
 * header height.
 */
package app.ui.collapse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * 헤더 섹션이 스크롤에 따라 접히고 펼쳐지는 Scaffold.
 *
 * 헤더와 콘텐츠는 하나의 세로 스크롤 영역에 놓이고, scrollFlags 에 따라
 * 선택된 NestedScrollConnection 이 헤더 상태를 참고해 스크롤을 처리한다.
 * key 가 바뀌면 헤더 높이만큼 스크롤을 되돌린다.
 */
@Composable
fun CollapsingToolbarScaffold(
    modifier: Modifier = Modifier,
    scrollFlags: ScrollFlag,
    key: Any? = null,
    topBar: @Composable () -> Unit = {},
    headerSection: @Composable () -> Unit = {},
    stickyHeader: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    topOverlay: (@Composable BoxScope.() -> Unit)? = null,
    bottomOverlay: (@Composable BoxScope.() -> Unit)? = null,
    overlay: (@Composable () -> Unit)? = null,
    containerColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = contentColorFor(containerColor),
    contentWindowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One scroll state is shared by verticalScroll, the chosen connection and the key effect, so
    // all three see the same offset.
    val scrollState = rememberScrollState()

    // 헤더 상태 (Expand / Hide / Hiding / Empty)
    var headerState by rememberSaveable { mutableStateOf(ToolbarState.Expand) }

    // The connection is rebuilt only when scrollFlags changes. The lambda reads headerState each
    // time it is called, so the connection always sees the latest header state without being
    // recreated.
    val connection: NestedScrollConnection = remember(scrollFlags) {
        when (scrollFlags) {
            ScrollFlag.EnterAlways -> HeaderScrollConnection(scrollState) { headerState }
            ScrollFlag.ExitUntilCollapsed -> ScrollGatedHeaderConnection(scrollState) { headerState }
        }
    }

    // 헤더 섹션 높이 (px) — onSizeChanged 로 측정
    var headerHeight by remember { mutableIntStateOf(0) }

    // key 가 바뀌면 헤더 높이만큼 스크롤을 되돌린다.
    LaunchedEffect(key) {
        // A negative delta scrolls toward the top, and ScrollState clamps the result to its range.
        // For example, at offset 120 with a 300px header, the offset ends at 0. While the header
        // is unmeasured, headerHeight is 0 and nothing moves.
        scrollState.dispatchRawDelta(-headerHeight.toFloat())
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.surface),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caller's modifier applies to the Scaffold, not to the outer Column, which always
        // fills the screen.
        Scaffold(
            modifier = modifier
                .fillMaxSize()
                .background(AppTheme.colors.background),
            topBar = topBar,
            bottomBar = bottomBar,
            snackbarHost = snackbarHost,
            containerColor = containerColor,
            contentColor = contentColor,
            contentWindowInsets = contentWindowInsets,
        ) { paddingValues ->
            val density = LocalDensity.current
            // The Scaffold's padding is applied here, so the scroll area and both BoxScope
            // overlays sit between topBar and bottomBar.
            Box(
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .padding(paddingValues)
                    .fillMaxSize(),
            ) {
                // 스크롤 영역이 차지하는 높이 (dp)
                var viewportHeight by remember { mutableStateOf(0.dp) }

                // onSizeChanged comes before verticalScroll, so it measures the viewport and not
                // the scrolled content. Because the body below is given exactly that height, the
                // maximum scroll equals the header height. For example, an 800px viewport with a
                // 300px header gives 1100px of content and 300px of scroll.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent)
                        .onSizeChanged { size ->
                            viewportHeight = with(density) { size.height.toDp() }
                        }
                        .nestedScroll(connection)
                        .verticalScroll(scrollState),
                ) {
                    // This outer onSizeChanged only feeds headerHeight for the key effect.
                    // HeaderSection keeps its own separate measurement for the ratio.
                    HeaderSection(
                        modifier = Modifier.onSizeChanged { size -> headerHeight = size.height },
                        content = headerSection,
                        onHeaderStateChange = { changedHeaderState -> headerState = changedHeaderState },
                    )

                    // 헤더 아래 영역은 스크롤 영역 높이만큼 차지한다.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(viewportHeight)
                            .background(AppTheme.colors.background),
                    ) {
                        // stickyHeader is the first child of the fixed-height body. Once the
                        // header has scrolled off, it rests at the top of the viewport.
                        stickyHeader()
                        content()
                    }
                }

                // The overlays are drawn after the scroll column in the same Box, so they paint
                // above it and can align themselves through BoxScope.
                topOverlay?.invoke(this)
                bottomOverlay?.invoke(this)
            }
        }
    }

    // overlay is emitted after the outer Column and outside the Scaffold, so no padding or
    // background from this function applies to it.
    overlay?.invoke()
}

/**
 * 헤더 섹션을 배치하고, 화면에 보이는 비율에 따라 헤더 상태를 알린다.
 * 보이는 비율은 투명도에도 그대로 쓰인다.
 */
@Composable
private fun HeaderSection(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    onHeaderStateChange: (ToolbarState) -> Unit,
) {
    // 헤더 높이 (px) — onSizeChanged 로 측정
    var headerHeight by remember { mutableIntStateOf(0) }

    // 헤더가 보이는 비율, 높이를 알기 전에는 null
    var visibleRatio by rememberSaveable { mutableStateOf<Float?>(null) }

    // The effect reruns on every ratio change. The exact values 0 and 1 are checked before the
    // range, so 0.4 maps to Hiding, while a ratio outside 0..1 sends no state.
    LaunchedEffect(visibleRatio) {
        val ratio = visibleRatio
        when {
            ratio == null -> onHeaderStateChange(ToolbarState.Empty)
            ratio == 0f -> onHeaderStateChange(ToolbarState.Hide)
            ratio == 1f -> onHeaderStateChange(ToolbarState.Expand)
            ratio in 0f..1f -> onHeaderStateChange(ToolbarState.Hiding)
        }
    }

    // The alpha uses the same ratio as the state, so the header fades in step with how much of it
    // is visible.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .onGloballyPositioned { layoutCoordinates ->
                visibleRatio = if (headerHeight == 0) {
                    // An unmeasured height yields null, which reports Empty and draws the header
                    // fully transparent.
                    null
                } else {
                    // boundsInRoot clips the header to its ancestors, so this is the visible
                    // height over the full height. For example, 120 visible pixels of a 300px
                    // header give 0.4.
                    val bounds = layoutCoordinates.boundsInRoot()
                    (bounds.bottom - bounds.top) / headerHeight
                }
            }
            .onSizeChanged { size -> headerHeight = size.height }
            .alpha(visibleRatio ?: 0f),
    ) {
        // Whatever content draws inherits the alpha set by the ratio.
        content()
    }
}
