/*
 * Renders searched areas as tappable cards. Nothing is shown for an empty list, one area gets a
 * single full-width card, and two or more go in a horizontally scrolling row of fixed-width cards.
 * SearchedAreasView picks the layout, AreasView builds the lazy row, and AreaView draws each card
 * with a circular remote image, a one-line name, a subtitle and a trailing icon. Every card's
 * click passes that area's areaId to the caller's onClickArea.
 */
package search.views

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.search3.SearchAreaViewData
import app.typography.AppTheme
import app.ui.components.RemoteImage
import app.ui.edgetoedge.roundedRippleClickable
import resources.IconResources as ColorRes
import resources.IconResources

@Composable
private fun AreaView(
    modifier: Modifier = Modifier,
    area: SearchAreaViewData,
    onClickArea: (Long) -> Unit
) {
    // Border and ripple come before padding, so both cover the whole 20.dp rounded card while the
    // content is inset by 16.dp.
    Row(
        modifier = modifier
            .border(1.dp, AppTheme.colors.border, RoundedCornerShape(20.dp))
            .roundedRippleClickable(
                radius = 20.dp,
                onClick = { onClickArea(area.areaId) }
            )
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RemoteImage(
            modifier = Modifier
                .size(52.dp)
                .clip(CircleShape),
            url = area.areaImage
        )
        // Weight 1f gives the text column the width left between the 52.dp image and the icon, so
        // a long name is cut off instead of pushing the icon out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // One line with no soft wrap, so an overlong name ends in an ellipsis.
            Text(
                text = area.areaName,
                color = AppTheme.colors.primary,
                style = AppTheme.typography.title,
                maxLines = 1,
                softWrap = false,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = stringResource(IconResources.areaSubtitle),
                color = AppTheme.colors.secondary,
                style = AppTheme.typography.description
            )
        }
        // The icon has no content description, so accessibility services treat it as decorative.
        Icon(
            painter = painterResource(ColorRes.areaTrailingIcon),
            contentDescription = null,
            tint = AppTheme.colors.primary
        )
    }
}

@Composable
private fun AreasView(
    modifier: Modifier = Modifier,
    areas: List<SearchAreaViewData>,
    onClickArea: (Long) -> Unit
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        items(
            count = areas.size,
            key = { "${areas[it].hashCode()}-$it" }
        ) {
            val area = areas[it]
            AreaView(
                area = area,
                modifier = Modifier.width(250.dp),
                onClickArea = onClickArea
            )
        }
    }
}

@Composable
fun SearchedAreasView(
    modifier: Modifier = Modifier,
    areas: List<SearchAreaViewData>,
    onClickArea: (Long) -> Unit
) {
    // An empty list emits no UI, so the 10.dp bottom padding takes no space either.
    if (areas.isEmpty()) {
        return
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (areas.size == 1) {
            // This padding matches AreasView's contentPadding, so a lone card lines up with cards
            // in the row layout.
            AreaView(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                area = areas.first(),
                onClickArea = onClickArea
            )
        } else {
            AreasView(areas = areas, onClickArea = onClickArea)
        }
    }
}
