/*
 * Shows the selected search areas as a horizontally scrolling strip of chips, with a clear chip
 * first. SearchedAreaFilterCellsView flattens the areas of every country, keeps those whose ids
 * are selected and draws one AreaFilterCellView per match. All changes go back through
 * onChangeAreaIds: null clears the filter, and a shorter id list removes one area. Nothing is
 * drawn while the selection is null or empty.
 */
package search.views

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.search3.SearchFilter.Country
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable
import resources.R

/**
 * One removable area chip showing the area name and a close icon, where the whole chip is the
 * click target; the ripple radius of 35dp matches the corner radius of the background shape.
 */
@Composable
fun AreaFilterCellView(
    modifier: Modifier = Modifier,
    area: Country.Area,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .background(
                AppTheme.colors.surface,
                shape = RoundedCornerShape(35.dp),
            )
            .rippleClickable(
                radius = 35.dp,
                bounded = false,
                onClick = onClick,
            )
            .padding(
                horizontal = 12.dp,
                vertical = 6.dp,
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = area.name,
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.body,
        )
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            tint = AppTheme.colors.onSurface,
        )
    }
}

/**
 * Chip for the clear action, with the surface and text colours inverted relative to the area chip;
 * what a click does is left to the caller.
 */
@Composable
fun ClearView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .background(
                AppTheme.colors.surfaceVariant,
                shape = RoundedCornerShape(35.dp),
            )
            .rippleClickable(
                radius = (35).dp,
                onClick = onClick,
            )
            .padding(
                horizontal = (12).dp,
                vertical = (6).dp,
            ),
        horizontalArrangement = Arrangement.spacedBy((2).dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(R.string.clear),
            color = AppTheme.colors.surface,
            style = AppTheme.typography.body,
        )
        Icon(
            painter = painterResource(R.drawable.ic_refresh),
            contentDescription = null,
            tint = AppTheme.colors.surface,
        )
    }
}

@Composable
fun SearchedAreaFilterCellsView(
    modifier: Modifier = Modifier,
    countries: List<Country>,
    selectedAreaIds: List<Long>?,
    onChangeAreaIds: (List<Long>?) -> Unit,
) {
    // Null and empty both mean no area filter, so the strip is skipped before anything is
    // remembered or laid out.
    if (selectedAreaIds == null || selectedAreaIds.isEmpty()) {
        return
    }
    // Keyed on both inputs, so the matched list is rebuilt whenever the countries or the selected
    // ids change.
    val selectedAreas = remember(countries, selectedAreaIds) {
        mutableStateOf(
            countries.fold(emptyList<Country.Area>()) { areas, country ->
                areas + country.areas
            }
                .filter { area -> selectedAreaIds.contains(area.areaId) }
        )
    }
    // The strip can be wider than the screen, so it scrolls horizontally while its background
    // fills the full width.
    Row(
        modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .background(AppTheme.colors.background)
            .padding((16).dp),
        horizontalArrangement = Arrangement.spacedBy((10).dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Clearing always sends null rather than an empty list, matching what removing the last
        // chip sends.
        ClearView { onChangeAreaIds(null) }
        // Chips follow country and area order, not the order of selectedAreaIds: with countries A
        // [1, 2] and B [3] and selected [3, 1], the chips are 1 then 3. Selected ids found in no
        // country get no chip.
        selectedAreas.value.forEach { area ->
            AreaFilterCellView(
                area = area,
                onClick = {
                    // Removing the last selected area clears the filter.
                    selectedAreaIds.minus(area.areaId).let { updatedAreaIds ->
                        if (updatedAreaIds.isEmpty()) {
                            // For example, with selected [5, 7], tapping 7 sends [5], and tapping
                            // 5 after that sends null. List.minus drops only the first matching
                            // id.
                            onChangeAreaIds(null)
                        } else {
                            onChangeAreaIds(updatedAreaIds)
                        }
                    }
                },
            )
        }
    }
}
