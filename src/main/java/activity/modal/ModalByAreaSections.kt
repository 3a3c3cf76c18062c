/*
 * Shows an area's sections as a bottom sheet, with a horizontally scrolling row of tab titles on
 * top and the selected section's activities below. ModalByAreaSections owns the selected tab index
 * and passes it down to TabTitles, which reports clicks back up. The index then picks which
 * activity list Activities renders. The sheet and the activity column share one vertical
 * ScrollState, which goes back to the top whenever the tab changes. Tapping an activity forwards
 * its id and then closes the sheet through the sheet's dismiss request.
 */
package activity.modal

import F0.z0_2
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import common.roundedClickable
import app.ui.components.ModalBottomView
import details.AreaModel
import item.Content
import model.ActivityItem
import theme.AppTheme

/**
 * Stacks one Content row per activity in a column that scrolls with the caller's scroll state, so
 * this list moves in step with the enclosing sheet.
 */
@Composable
private fun Activities(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    sections: List<ActivityItem>,
    onClickActivity: (Long) -> Unit,
) {
    Column(
        modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        sections.forEachIndexed { index, section ->
            Content(
                section = section,
                onClick = onClickActivity,
            )
            // Dividers go only between rows. With three activities, indices 0 and 1 get one and
            // index 2 does not, and a single activity gets none.
            if (index != sections.size - 1) {
                HorizontalDivider(
                    modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .padding(top = 10.dp, bottom = 6.dp),
                    color = AppTheme.palette.line.divider,
                )
            }
        }
    }
}

@Composable
fun ModalByAreaSections(
    modifier: Modifier = Modifier,
    areaName: String,
    sections: List<AreaModel.Area.Section>,
    onClickActivity: (Long) -> Unit,
    onDismiss: () -> Unit,
) {
    val scrollState = rememberScrollState()
    // Keyed on sections, so a new sections list starts again at the first tab.
    var selectedTabPosition by remember(sections) { mutableIntStateOf(0) }
    val titles =
        remember(sections) {
            mutableStateOf(
                sections.map {
                    it.title
                },
            )
        }
    // Re-derived whenever the tab or the sections change, so the shown list always matches the
    // highlighted title.
    val activities =
        remember(sections, selectedTabPosition) {
            mutableStateOf(sections[selectedTabPosition].activities)
        }

    // Switching tabs shows the new list from its top.
    LaunchedEffect(selectedTabPosition) {
        scrollState.scrollTo(0)
    }

    ModalBottomView(
        modifier = modifier.fillMaxHeight(),
        scrollState = scrollState,
        title = areaName,
        showCloseButton = true,
        onDismiss = onDismiss,
    ) { onDismissRequest ->
        TabTitles(
            titles = titles.value,
            selectedIndex = selectedTabPosition,
            onTabClick = { selectedTabPosition = it },
        )
        HorizontalDivider(
            color = AppTheme.palette.line.divider,
        )
        Activities(
            scrollState = scrollState,
            sections = activities.value,
            onClickActivity = { id ->
                onClickActivity(id)
                onDismissRequest()
            },
        )
    }
}

@Composable
private fun TabTitles(
    modifier: Modifier = Modifier,
    titles: List<String>,
    selectedIndex: Int,
    onTabClick: (Int) -> Unit,
) {
    val density = LocalDensity.current
    val scrollState = rememberScrollState()
    val horizontalPadding = 11.dp
    var totalWidth by remember { mutableStateOf(0.dp) }
    // Holds one slot per title, each Unspecified until that tab has been measured, and is
    // re-created when the titles change.
    val widths =
        remember(titles) {
            mutableStateListOf<Dp>().apply {
                repeat(titles.size) {
                    this.add(Dp.Unspecified)
                }
            }
        }
    // Counts tab measurements. Bumping it re-runs the scroll effect once real widths arrive,
    // because the widths list itself is not an effect key.
    var newIndex by remember { mutableIntStateOf(0) }

    // Keeps the selected tab in view: the last tab scrolls to the end, any other is centred.
    LaunchedEffect(selectedIndex, totalWidth, newIndex) {
        // For the last tab the target is its offset plus its own width. coerceIn then clamps that
        // to maxValue, so the row scrolls to its end.
        if (selectedIndex == titles.lastIndex) {
            val selectedWidth = widths[selectedIndex]
            val offset = widths.take(selectedIndex).fold(0.dp) { acc, width -> acc + width }
            val target = with(density) { (offset.toPx() + selectedWidth.toPx()).toInt() }
            scrollState.scrollTo(target.coerceIn(0, scrollState.maxValue))
        } else {
            val selectedWidth = widths[selectedIndex]
            // Centring example: padding 11dp, widths 80dp and 100dp, second tab selected, row
            // 200dp wide. Then start = 11 + 80 = 91dp and target = 91 + 50 - 100 = 41dp, which is
            // converted to pixels and clamped to the scroll range. A negative target for an early
            // tab clamps to 0.
            val start = horizontalPadding + widths.take(selectedIndex).fold(0.dp) { acc, width -> acc + width }
            val target =
                with(density) {
                    (start.toPx() + selectedWidth.toPx() / 2 - totalWidth.toPx() / 2).toInt()
                }
            scrollState.scrollTo(target.coerceIn(0, scrollState.maxValue))
        }
    }

    Row(
        modifier =
            modifier
                .onSizeChanged { totalWidth = with(density) { it.width.toDp() } }
                .horizontalScroll(scrollState)
                .padding(horizontal = horizontalPadding, vertical = 12.dp),
    ) {
        titles.forEachIndexed { index, title ->

            val isSelected = index == selectedIndex

            // Each of the three colours animates between its selected and unselected value when
            // selectedIndex changes.
            val background by animateColorAsState(
                targetValue =
                    if (isSelected) {
                        AppTheme.colors.tabSelected
                    } else {
                        AppTheme.colors.tabUnselected
                    },
                label = "backgroundColor",
            )

            val border by animateColorAsState(
                targetValue =
                    if (isSelected) {
                        z0_2.b.e()
                    } else {
                        AppTheme.colors.tabBorder
                    },
                label = "borderColor",
            )

            val textColor by animateColorAsState(
                targetValue =
                    if (isSelected) {
                        AppTheme.colors.tabSelectedText
                    } else {
                        AppTheme.colors.tabUnselectedText
                    },
                label = "textColor",
            )

            Text(
                text = title,
                modifier =
                    Modifier
                        .onSizeChanged {
                            // Measured before the 5dp outer padding is applied, so each stored
                            // width includes that padding on both sides. Summing the widths
                            // therefore gives each tab's offset within the row.
                            widths[index] = with(density) { it.width.toDp() }
                            newIndex++
                        }
                        .padding(horizontal = 5.dp)
                        .background(background, RoundedCornerShape(8.dp))
                        .border(1.dp, border, RoundedCornerShape(8.dp))
                        .roundedClickable(radius = 8.dp, onClick = { onTabClick(index) })
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                color = textColor,
                style = AppTheme.typography.label,
            )
        }
    }
}
