/*
 * Shows a filter pill button that hides when the tab index rises and comes back when it falls,
 * fading in through an animated alpha. Tapping it sets expanded, which opens a bottom sheet
 * holding RenbevanTrainFilterView. Applying there passes the changed FilterData to onClickApply,
 * then calls the sheet's dismiss lambda. The retained show, preTabIndex and expanded values are
 * shared by the tab effect, the button and the sheet. A small accent dot is added when showBadge
 * is true.
 */
package renbevan.trains.filter

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.R as CommonR
import app.train.FilterData
import app.typography.AppTheme
import app.ui.components.ModalBottomView
import app.ui.edgetoedge.rippleClickable
import renbevan.trains.R

/**
 * Show에 대한 애니메이션 처리를 위한 변수 구현.
 * 필터 display를 위한 변수 구현.
 * */
@Composable
fun FilterFloatingButtonView(
    modifier: Modifier = Modifier,
    index: Int,
    isSelected: Boolean,
    filterData: FilterData,
    showBadge: Boolean,
    onClickApply: (FilterData) -> Unit,
) {
    // Visibility target: 1f means shown and 0f means hidden. It is held with retain so it is not
    // reset on recomposition.
    var show by retain { mutableFloatStateOf(1f) }
    // The last tab index seen, compared against each new index. It starts at 0, so a first index
    // of 0 changes nothing.
    var preTabIndex by retain { mutableIntStateOf(0) }
    // True while the filter bottom sheet is open. A tap on the button sets it, and the sheet's
    // dismiss request clears it.
    var expanded by retain { mutableStateOf(false) }

    // 탭 이동 방향에 따라 버튼을 숨기거나 다시 표시
    LaunchedEffect(index) {
        // The effect runs when first composed and whenever index changes. For example, moving from
        // 0 to 2 hides the button, 2 to 1 shows it again, and an unchanged index leaves show as it
        // was.
        if (index > preTabIndex) {
            show = 0f
        }
        if (index < preTabIndex) {
            show = 1f
        }
        // This must be updated after both comparisons, so the next change is measured from this
        // tab.
        preTabIndex = index
    }

    // Smoothly follows show between 0 and 1 and is used as the button's alpha.
    val progress by animateFloatAsState(
        show,
        label = ""
    )

    // The Row leaves composition as soon as show is 0. So the alpha animation is only seen when
    // show returns to 1, fading in from the current progress.
    if (show > 0f) {
        Row(
            modifier = modifier
                .wrapContentSize()
                .alpha(progress)
                .background(AppTheme.colors.primary, RoundedCornerShape(38.dp))
                .rippleClickable(RoundedCornerShape(38.dp), AppTheme.colors.primary) { expanded = true }
                .padding(horizontal = 14.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(
                2.dp
            )
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    6.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(CommonR.drawable.ic_filter),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.colors.onPrimary)
                )
                Text(
                    text = stringResource(CommonR.string.filter),
                    color = AppTheme.colors.onPrimary,
                    style = AppTheme.typography.label
                )
            }
            // The 4dp accent dot sits 2dp to the right of the icon and label.
            if (showBadge) {
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(AppTheme.colors.accent, CircleShape)
                )
            }
        }
    }

    if (expanded) {
        ModalBottomView(
            skipPartiallyExpanded = false,
            title = stringResource(if (isSelected) R.string.filter_title_selected else R.string.filter_title),
            showCloseButton = true,
            onDismissRequest = { expanded = false }
        ) { onDismissRequest ->
            RenbevanTrainFilterView(
                filterData = filterData,
                onClickApply = { changedFilterData ->
                    onClickApply(changedFilterData)
                    onDismissRequest()
                }
            )
        }
    }
}
