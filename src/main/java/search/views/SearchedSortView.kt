/*
 * Builds the bar above the search results from values the caller holds: the result count, the sort
 * options with the current key, and the card size. The only local state is whether the sort menu
 * is open. A sort choice or a layout toggle goes out through its callback, and the bar shows the
 * change only once the caller passes the new key or size back in.
 */
package search.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.search3.SearchFilter
import app.typography.AppTheme
import app.ui.edgetoedge.shapedClickable
import model.CardSize

/**
 * The result count, the sort option the search uses (a tap opens the list of [sortOptions]) and
 * the card layout toggle. A sort key missing from [sortOptions] shows no label but keeps the menu.
 */
@Composable
fun SearchedSortView(
    modifier: Modifier = Modifier,
    totalCount: Int,
    sortOptions: List<SearchFilter.SortType>,
    selectedSortKey: String,
    cardType: CardSize,
    onSortChange: (String) -> Unit,
    onCardTypeChange: (CardSize) -> Unit,
) {
    // The menu's open flag is kept with rememberSaveable, so an open menu survives a configuration
    // change.
    var expanded by rememberSaveable { mutableStateOf(false) }
    // If keys repeat, the label comes from the first option with the matching key.
    val selectedName = sortOptions.firstOrNull { it.key == selectedSortKey }?.name.orEmpty()

    // The count text takes the spare width (weight 1f), which pushes the sort control and the
    // layout icon against the end padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.background)
            .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The string resource holds exactly one integer placeholder for the count.
        Text(
            modifier = Modifier.weight(1f),
            text = String.format(stringResource(StringResources.sort_total_count), totalCount),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleStyle,
        )
        // The Box anchors the DropdownMenu to the clickable label, so the menu opens at the label.
        Box {
            Row(
                modifier = Modifier
                    .shapedClickable(RoundedCornerShape(10)) { expanded = true }
                    .padding(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = selectedName,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.caption,
                )
                Image(painter = painterResource(DrawableResources.ic_sort), contentDescription = null)
            }
            // A dismissal, such as a tap outside the menu, only closes the menu and reports no
            // sort change.
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                // Options are listed in the given order, and the one whose key is in use is drawn
                // in the primary colour.
                sortOptions.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Text(
                                text = option.name,
                                color = if (option.key == selectedSortKey) AppTheme.colors.primary else AppTheme.colors.textPrimary,
                                style = AppTheme.typography.body,
                            )
                        },
                        onClick = {
                            expanded = false
                            // Choosing the option already in use changes nothing.
                            if (option.key != selectedSortKey) onSortChange(option.key)
                        },
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(6.dp))
        // The icon shows the current layout; a tap reports the other one.
        Image(
            painter = painterResource(
                if (cardType == CardSize.Wide) DrawableResources.ic_card_wide else DrawableResources.ic_card_grid
            ),
            contentDescription = null,
            modifier = Modifier
                .shapedClickable(CircleShape) {
                    // Grid reports Wide, and every other value reports Grid; the icon above,
                    // however, picks its image by checking for Wide.
                    onCardTypeChange(if (cardType == CardSize.Grid) CardSize.Wide else CardSize.Grid)
                }
                .padding(6.dp),
        )
    }
}
