/*
 * Renders a horizontally scrolling strip of filter chips for a car list, one chip per
 * CarListFilterCell. RentalCarFilterCellView hands the cells to LazyRowView and, for each item,
 * picks a selected or unselected colour set and icon before passing them to the private drawChip,
 * which only draws. Selection is not stored; every composition recomputes it by comparing each
 * item with the first entry of contents. Taps go unchanged to the optional onFilterClick callback.
 */
package app.rentalcar.filter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.carlist.CarListFilterCell
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import app.res2.R
import app.typography.AppTheme
import norrator.LazyRowView

/**
 * Draws one pill-shaped chip, a label followed by a tinted icon, with no click handling of its
 * own; the caller adds that through modifier.
 */
@Composable
private fun drawChip(
    modifier: Modifier = Modifier,
    text: String,
    backgroundColor: Color,
    textColor: Color,
    iconTint: Color,
    iconRes: Int
) {
    // The caller's modifier sits on this outer row, so its padding and click handling wrap the
    // coloured pill rather than sitting inside it.
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The 35.dp corner radius matches the shape passed to clickableWithShape by the caller.
        Row(
            modifier = Modifier
                .background(backgroundColor, RoundedCornerShape(35.dp))
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = text, color = textColor, style = AppTheme.typography.label)
            Spacer(modifier = Modifier.width(2.dp))
            // With contentDescription null, only the label text describes the chip.
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.padding(2.dp),
                colorFilter = ColorFilter.tint(iconTint)
            )
        }
    }
}

@Composable
fun RentalCarFilterCellView(modifier: Modifier = Modifier, contents: List<CarListFilterCell>, onFilterClick: ((CarListFilterCell) -> Unit)? = null) {
    Column(modifier = modifier.fillMaxWidth().background(color = AppTheme.colors.background).padding(vertical = 5.dp)) {
        Row(modifier = Modifier.fillMaxWidth().padding(11.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // With zero contentPadding, spacing comes only from each chip's 5.dp horizontal
            // padding and the 11.dp row padding.
            LazyRowView(modifier = Modifier.fillMaxWidth(), contents = contents, contentPadding = PaddingValues(0.dp)) { item, _ ->
                // The first cell is shown as the selected one.
                val selected = item == contents[0]
                // Because selection uses ==, any later cell equal to the first is drawn as
                // selected too; with onFilterClick null the chip stays clickable but a tap does
                // nothing.
                drawChip(
                    modifier = Modifier.padding(horizontal = 5.dp).clickableWithShape(RoundedCornerShape(35.dp)) { onFilterClick?.invoke(item) },
                    text = item.name,
                    backgroundColor = if (selected) AppTheme.colors.primary else AppTheme.colors.surface,
                    textColor = if (selected) AppTheme.colors.surface else AppTheme.colors.content,
                    iconTint = if (selected) AppTheme.colors.surface else AppTheme.colors.content,
                    iconRes = if (selected) R.drawable.ic_search_motors_filter_selected_chip else R.drawable.ic_search_motors_filter_chip
                )
            }
        }
    }
}
