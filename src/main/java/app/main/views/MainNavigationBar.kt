/*
 * Draws the app's bottom tab bar and connects it to navigation. MainNavigationBar reads the
 * current route from the NavHostController's back stack and passes it to BottomNavigationBar,
 * which marks the tab whose label equals that route as selected. A tap sends the tab's label back
 * up: tapping the tab already shown resets scrolling, and any other tab is handed to
 * addNavigationRoute. The bar also reports its own height and the on-screen position and width of
 * the MyPageTab icon in dp, each time layout changes them.
 */
package app.main.views

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.navigation2.addNavigationRoute
import app.navigation3.TabItem
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.clickableWithoutRipple
import ui.lottie.LottieAnimationFromJson

/**
 * Stateless: selection comes only from currentRoute, and taps only reach the caller through
 * onTabSelected.
 */
@Composable
fun BottomNavigationBar(
    modifier: Modifier = Modifier,
    sizeClass: SizeClass,
    currentRoute: String?,
    onTabSelected: (String) -> Unit,
    onMyPagePositionChanged: (x: Dp, y: Dp, width: Dp) -> Unit
) {
    val density = LocalDensity.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp

    // Compact spans the full width with square corners. Medium is half the screen width, for
    // example 400 dp on an 800 dp screen, with 24 dp rounded corners. Because the bottom padding
    // comes before shadow and background, both are drawn above a 12 dp empty gap.
    val (shape, sizeModifier) = when (sizeClass) {
        SizeClass.Compact -> RectangleShape to Modifier.fillMaxWidth()
        SizeClass.Medium -> RoundedCornerShape(24.dp) to Modifier
            .width(screenWidthDp / 2)
            .padding(bottom = 12.dp)
    }

    Row(
        modifier = modifier
            .then(sizeModifier)
            .shadow(
                elevation = 6.dp,
                shape = shape
            )
            .background(
                color = AppTheme.colors.background,
                shape = shape
            ),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tabs appear in this fixed order. A null currentRoute matches no label, so no tab is
        // highlighted.
        listOf(
            TabItem.HomeTab,
            TabItem.MyTripTab,
            TabItem.MagazineTab,
            TabItem.CollectionTab,
            TabItem.MyPageTab
        ).forEach { tab ->
            val isSelected = currentRoute == tab.label
            // The icon tint and the label colour both use this value, so they fade together when
            // the selection changes.
            val iconColor by animateColorAsState(
                targetValue = if (isSelected) {
                    AppTheme.colors.selected
                } else {
                    AppTheme.colors.unselected
                }, label = ""
            )

            // Every tab gets an equal share of the row width, and the whole column, icon and
            // label, is the tap target.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickableWithoutRipple { onTabClick(onTabSelected, tab) }
                    .padding(top = 12.dp, bottom = 8.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Asset tabs switch between a static icon and a Lottie animation, while page tabs
                // swap between two drawables.
                when (tab) {
                    is TabItem.AssetTab -> {
                        // Selected shows the static icon, otherwise the Lottie animation
                        Crossfade(
                            targetState = isSelected,
                            label = "lottie_icon_crossfade"
                        ) { selected ->
                            if (selected) {
                                Icon(
                                    painter = painterResource(tab.iconRes),
                                    contentDescription = stringResource(tab.title),
                                    modifier = Modifier.size(20.dp),
                                    tint = iconColor
                                )
                            } else {
                                LottieAnimationFromJson(
                                    modifier = Modifier.size(20.dp),
                                    fileName = tab.iconName,
                                    colorOverride = iconColor
                                )
                            }
                        }
                    }

                    is TabItem.PageTab -> {
                        Icon(
                            painter = painterResource(
                                id = if (isSelected) {
                                    tab.activeIcon
                                } else {
                                    tab.inactiveIcon
                                }
                            ),
                            contentDescription = stringResource(tab.title),
                            modifier = Modifier
                                .size(20.dp)
                                .then(
                                    if (tab == TabItem.MyPageTab) {
                                        // Only MyPageTab is measured. The callback runs again
                                        // whenever this icon's layout position changes, not just
                                        // once.
                                        Modifier.onGloballyPositioned {
                                            reportPositionInDp(
                                                density = density,
                                                onMyPagePositionChanged = onMyPagePositionChanged,
                                                layoutCoordinates = it,
                                            )
                                        }
                                    } else {
                                        Modifier
                                    }
                                ),
                            tint = iconColor
                        )
                    }
                }
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = stringResource(tab.title),
                    color = iconColor,
                    style = AppTheme.typography.labelStyle,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Converts the icon's pixel position relative to the root, and its pixel width, into dp using the
 * current density. For example, at density 2.0, an x of 300 px becomes 150 dp.
 */
private fun reportPositionInDp(
    density: Density,
    onMyPagePositionChanged: (x: Dp, y: Dp, width: Dp) -> Unit,
    layoutCoordinates: LayoutCoordinates,
) {
    val position = layoutCoordinates.positionInRoot()
    val size = layoutCoordinates.size
    onMyPagePositionChanged(
        with(density) { position.x.toDp() },
        with(density) { position.y.toDp() },
        with(density) { size.width.toDp() },
    )
}

/**
 * The tab label is sent as the route string that MainNavigationBar compares and navigates to.
 */
private fun onTabClick(onTabSelected: (String) -> Unit, tab: TabItem) {
    onTabSelected(tab.label)
}

/**
 * Bridges the stateless bar to the NavHostController and to the host's scroll and layout
 * callbacks.
 */
@Composable
fun MainNavigationBar(
    modifier: Modifier = Modifier,
    devicePosture: SizeClass,
    navController: NavHostController,
    onChangeHeightNavigationBar: (Dp) -> Unit,
    onResetScroll: () -> Unit,
    onMyPagePositionChanged: (x: Dp, y: Dp, width: Dp) -> Unit,
) {
    // Being state, this recomposes the bar whenever the back stack's top entry changes. It is null
    // before any destination is on the back stack.
    val currentRoute = navController
        .currentBackStackEntryAsState()
        .value
        ?.destination
        ?.route
    val density = LocalDensity.current
    // onSizeChanged runs after the first measure and on every later size change, reporting the
    // bar's height in dp.
    BottomNavigationBar(
        modifier = modifier
            .onSizeChanged { onChangeHeightNavigationBar(with(density) { it.height.toDp() }) },
        sizeClass = devicePosture,
        onTabSelected = {
            if (currentRoute == it) {
                // Re-selecting the tab already shown does not navigate again; it asks the host to
                // reset scrolling.
                onResetScroll()
            } else {
                navController.addNavigationRoute(it)
            }
        },
        onMyPagePositionChanged = onMyPagePositionChanged,
        currentRoute = currentRoute,
    )
}
