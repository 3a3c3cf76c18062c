/*
 * Shows a rounded floating pill with a map action and, when expanded, an area-main action before
 * it. SybeRelFloatingButton watches the grid's scroll offset, sets a shown/hidden target and
 * animates a fade value toward it. FloatingButton only draws the pill, using that fade value as
 * its alpha. Tapping a segment calls the matching callback.
 */
package app.areas.categories

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import aq.AreaImageIds as AreaIconIds
import aq.AreaStringIds
import app.typography.AppTheme
import app.ui.edgetoedge.rememberLazyGridOffset
import app.ui.edgetoedge.roundedRippleClickable

@Composable
internal fun SybeRelFloatingButton(
    modifier: Modifier = Modifier,
    scrollState: LazyGridState,
    isExpanded: Boolean,
    onClickAreaMain: () -> Unit,
    onClickMap: () -> Unit,
) {
    // Only changes in this offset matter; each new value is compared with the previous one kept in
    // scrollNumPix.
    val scroll = scrollState.rememberLazyGridOffset()
    // Visibility target: 1 means shown, 0 means hidden; the button starts shown.
    val offsetY = remember { mutableFloatStateOf(1f) }
    val scrollNumPix = remember { mutableIntStateOf(0) }

    // Hide the button while scrolling down, show it again while scrolling up.
    LaunchedEffect(scroll.value) {
        // Moving from 0 to 40 hides the button, and then from 40 to 25 shows it again; an equal
        // value changes nothing.
        if (scroll.value > scrollNumPix.intValue) offsetY.floatValue = 0f
        if (scroll.value < scrollNumPix.intValue) offsetY.floatValue = 1f
        // Stored only after both comparisons, so the next change is measured against this offset.
        scrollNumPix.intValue = scroll.value
    }

    // Eases toward the 0/1 target, and FloatingButton uses it as alpha despite the name.
    val heightProgress = animateFloatAsState(offsetY.floatValue, label = "")

    // Tests the target, not the animated value, so the button leaves composition as soon as
    // scrolling down starts; on return its alpha rises from the current animated value toward 1.
    if (offsetY.floatValue > 0f) {
        FloatingButton(
            modifier = modifier,
            isExpanded = isExpanded,
            progress = heightProgress.value,
            onClickAreaMain = onClickAreaMain,
            onClickMap = onClickMap
        )
    }
}

@Composable
internal fun FloatingButton(
    modifier: Modifier = Modifier,
    isExpanded: Boolean,
    progress: Float,
    onClickAreaMain: () -> Unit,
    onClickMap: () -> Unit
) {
    val appColors = AppTheme.colors
    // IntrinsicSize.Max gives the row the height of its tallest segment. The clip comes before
    // alpha and background, so the fill is drawn in the 38 dp rounded shape.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Max)
            .clip(RoundedCornerShape(38.dp))
            .alpha(progress)
            .background(appColors.background),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The area-main segment and its divider exist only when expanded; otherwise the pill holds
        // the map segment alone.
        if (isExpanded) {
            Row(
                modifier = Modifier
                    .roundedRippleClickable(0.dp, appColors.background) { onClickAreaMain() }
                    .padding(start = 14.dp, end = 12.dp)
                    .padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(AreaIconIds.areaMain),
                    contentDescription = null,
                    tint = appColors.text
                )
                Text(
                    text = stringResource(AreaStringIds.areaMain),
                    color = appColors.text,
                    style = AppTheme.typography.label
                )
            }
            // A 1 by 12 dp divider between the two segments, centred vertically by the outer row.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(12.dp)
                    .background(appColors.divider)
            )
        }
        // When expanded, the map segment has 12 dp on its inner edge and 14 dp on its outer edge,
        // mirroring the area-main segment. When alone, it has 14 dp on both sides.
        Row(
            modifier = Modifier
                .roundedRippleClickable(0.dp, appColors.background) { onClickMap() }
                .then(
                    if (isExpanded) Modifier.padding(start = 12.dp, end = 14.dp)
                    else Modifier.padding(horizontal = 14.dp)
                )
                .padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(AreaIconIds.map),
                contentDescription = null,
                tint = appColors.text
            )
            Text(
                text = stringResource(AreaStringIds.map),
                color = appColors.text,
                style = AppTheme.typography.label
            )
        }
    }
}
