/*
 * Renders a "recently viewed" section with a header row holding a delete-all action, above a
 * horizontally scrolling row of bordered, clickable area chips. Visibility lives in saveable state
 * that is keyed on whether the list is non-empty, and it drives an expand/shrink animation.
 * Delete-all first flips that state and then calls the deletion callback after 300 ms. Chip taps
 * report the tapped item's areaId.
 */
package app.destinations.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandIn
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.rippleClickable
import app.destination.model.RecentlyViewedArea
import app.resources.R
import app.typography.AppTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun RecentlyAreaView(
    modifier: Modifier = Modifier,
    items: List<RecentlyViewedArea>,
    onClickBtnDeleteAll: () -> Unit,
    onClickArea: (Long) -> Unit
) {
    // Recomputed whenever items switch between empty and non-empty, and otherwise kept across
    // recomposition and recreation.
    var visible by rememberSaveable(items.isNotEmpty()) { mutableStateOf(items.isNotEmpty()) }
    // The scope is tied to this composition, so if the view leaves composition before the 300 ms
    // delay ends, the launched coroutine is cancelled and onClickBtnDeleteAll is not called.
    val scope = rememberCoroutineScope()
    // When items is empty, visible starts false, so neither the header nor the row is shown at
    // all.
    AnimatedVisibility(
        visible = visible,
        enter = expandIn(),
        exit = shrinkOut()
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp),
            verticalArrangement = spacedBy(12.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.recently_viewed),
                    style = AppTheme.typography.subtitle1,
                    color = AppTheme.colors.textPrimary
                )
                // The weighted spacer takes the leftover width, which pushes the delete-all text
                // to the row's end.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = stringResource(R.string.delete_all),
                    style = AppTheme.typography.caption1,
                    color = AppTheme.colors.textTertiary,
                    modifier = Modifier
                        .rippleClickable(10.dp) {
                            // Hide the section first, then delete after a short delay.
                            visible = !visible
                            // The 300 ms wait gives shrinkOut time to play. Once the callback
                            // empties the list, the rememberSaveable key changes to false and
                            // visible is recomputed as false. If items later become non-empty, the
                            // key flips to true and the section shows again.
                            scope.launch {
                                delay(300)
                                onClickBtnDeleteAll()
                            }
                        }
                        .padding(6.dp)
                )
            }
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = spacedBy(10.dp)
            ) {
                // Each key pairs the item's hash with its index, so equal items still get distinct
                // keys. For example, hash 57 at index 2 gives "57-2". An item's key changes when
                // its position shifts.
                items(
                    count = items.size,
                    key = { index -> "${items[index].hashCode()}-$index" }) { index ->
                    val item = items[index]
                    RecentlyAreaChip(
                        name = item.name,
                        onClick = { onClickArea(item.areaId) }
                    )
                }
            }
        }
    }
}

/**
 * The border is applied before the click and padding modifiers, so the ripple and border share the
 * outer 12 dp rounded bounds, and the padding sits inside them.
 */
@Composable
private fun RecentlyAreaChip(modifier: Modifier = Modifier, name: String, onClick: () -> Unit) {
    val stroke = 1.dp
    Text(
        text = name, modifier = modifier
            .border(
                width = stroke, shape = RoundedCornerShape(12.dp), color = AppTheme.colors.borderPrimary
            )
            .rippleClickable(12.dp, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.body2
    )
}
