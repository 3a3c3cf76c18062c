/*
 * Shows the chosen filter areas as a horizontally scrolling row of chips, led by a clear chip. The
 * chosen areas are found by flattening continents into countries and then areas, and keeping only
 * those whose areaId is in areaIds. Every change is reported through onChangeAreaIds, and an empty
 * selection is always reported as null, never as an empty list. The component keeps no selection
 * of its own, so the caller must pass the new areaIds back in before the chips change.
 */
package magazine.views

import app.resources2.R
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import magazine.area.filter.MagazineAreaFilterViewData

/**
 * A single chip for a selected area, showing the area name and a close icon. The whole chip is the
 * tap target, and its ripple is turned off.
 */
@Composable
fun AreaFilterCellView(
    modifier: Modifier = Modifier,
    area: MagazineAreaFilterViewData.Country.CountryArea,
    onClick: () -> Unit,
) {
    val bgColor = AppTheme.colors.primary
    Row(
        modifier = modifier
            .background(color = bgColor, shape = RoundedCornerShape(35.dp))
            .roundedRippleClickable(
                radius = 35.dp,
                showRipple = false,
                onClick = onClick
            )
            .padding(
                horizontal = 12.dp,
                vertical = 6.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = area.name,
            color = AppTheme.colors.onPrimary,
            style = AppTheme.typography.label
        )
        Icon(
            painter = painterResource(id = R.drawable.close),
            contentDescription = null,
            tint = AppTheme.colors.onPrimary
        )
    }
}

/**
 * The chip that clears the whole area selection. Here the ripple is left at its default.
 */
@Composable
fun ClearView(modifier: Modifier = Modifier, onClick: () -> Unit) {
    val bgColor = AppTheme.colors.primaryLight
    Row(
        modifier = modifier
            .background(color = bgColor, shape = RoundedCornerShape(35.dp))
            .roundedRippleClickable(
                cornerRadius = 35.dp,
                onClick = onClick
            )
            .padding(12.dp, 6.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.clear),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.label
        )
        Icon(
            painter = painterResource(id = R.drawable.reset),
            contentDescription = null,
            tint = AppTheme.colors.primary
        )
    }
}

@Composable
fun MagazineAreaFilterCellsView(
    modifier: Modifier = Modifier,
    continents: List<MagazineAreaFilterViewData>,
    areaIds: List<Long>?,
    onChangeAreaIds: ((List<Long>?) -> Unit),
) {
    // When nothing is selected, the whole row is hidden, including the clear chip.
    if(areaIds.isNullOrEmpty()) return
    // Gộp tất cả local vào 1 mảng lớn
    val cellsState =  remember(continents, areaIds) {
        // This is recomputed only when continents or areaIds change. Chips follow the order of
        // continents, not the order of areaIds. An id that matches no area adds no chip, and an
        // area listed under two countries appears twice.
        mutableStateOf<List<MagazineAreaFilterViewData.Country.CountryArea>>(
            continents
                .flatMap { continent -> continent.countries.flatMap { country -> country.areas } } // gộp tất cả local
                .filter { area -> areaIds.contains(area.areaId) } // chỉ giữ khu vực đã chọn
        )
    }
    val cells by cellsState
    // The padding comes after the background, so the 16dp inset falls inside the background
    // colour.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .background(color = AppTheme.colors.background, shape = RectangleShape)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // Clearing reports null, which is the same value sent when the last chip is removed.
        ClearView(
            onClick = { onChangeAreaIds(null) })
        // Tapping a chip removes the first match of its id from a copy of areaIds. For example,
        // [3, 7] becomes [3] when 7 is tapped. Tapping 3 when the list is only [3] leaves an empty
        // list, so null is reported.
        cells.forEach { area ->
            AreaFilterCellView(
                area = area,
                onClick = {
                    val areaIdsUpdate: List<Long> =  areaIds.toMutableList().apply {
                        remove(area.areaId)
                    }
                    if(areaIdsUpdate.isEmpty()) {
                        onChangeAreaIds(null)
                    }else {
                        onChangeAreaIds(areaIdsUpdate)
                    }
                })
        }
    }

}
