/*
 * Draws a row of one or two square category tiles, each with a selection indicator, an image and a
 * centred name. showCarCategories works out each tile's checked state from checkedItems and lays
 * the tiles out with equal weights. showCarCategory draws one tile and reports taps. The tile
 * holds no selection state of its own, so a tile only looks different after the caller changes
 * checkedItems.
 */
package KB

import JB.Item
import Pi.clickableWithoutRipple
import Pi.roundedBackground
import Wj.loadImage
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ri.SelectionIndicator
import ri.SelectionState
import app.typography.AppTheme

@Composable
fun showCarCategories(
    modifier: Modifier = Modifier,
    disabled: Boolean,
    item1: Item.Category.ItemValue,
    item2: Item.Category.ItemValue? = null,
    checkedItems: List<String>,
    onChange: (item: String) -> Unit,
) {
    // Recomputed only when disabled, checkedItems or the items change. A tile counts as checked when its name
    // appears in checkedItems, so two items with the same name are checked together.
    val item1Checked = remember(disabled, checkedItems, item1) { checkedItems.contains(item1.name) }
    // A null item2 is never checked.
    val item2Checked = remember(disabled, checkedItems, item2) { item2 != null && checkedItems.contains(item2.name) }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // Both tiles get weight 1f, so with two items each takes half of the width left after the
        // 10dp spacer.
        showCarCategory(
            modifier = Modifier.weight(1f),
            selected = item1Checked,
            imageUrl = item1.imageUrl,
            text = item1.name
        ) {
            // The Boolean from the tile is dropped, and only the name reaches onChange, so the
            // caller decides whether that name is added or removed.
            onChange(item1.name)
        }
        if (item2 != null) {
            Spacer(Modifier.width(10.dp))
            showCarCategory(
                modifier = Modifier.weight(1f),
                selected = item2Checked,
                imageUrl = item2.imageUrl,
                text = item2.name
            ) {
                onChange(item2.name)
            }
        } else {
            // Keeps the single item at half width
            Spacer(Modifier.weight(1f))
        }
    }
}

@Composable
fun showCarCategory(
    modifier: Modifier = Modifier,
    selected: Boolean,
    imageUrl: String,
    text: String,
    onChange: (selected: Boolean) -> Unit,
) {
    // The background comes before padding, so the 10dp padding sits inside the rounded shape. The
    // click and the aspect ratio come after it, so they apply to the inner area. The padding is
    // equal on all sides, so a square inner area keeps the whole tile square.
    Column(
        modifier = modifier
            .roundedBackground(12.dp, AppTheme.colors.accent)
            .fillMaxWidth()
            .padding(10.dp)
            .clickableWithoutRipple {
                // This passes the opposite of the current state. The tile only redraws when the
                // caller supplies a new selected value.
                onChange(!selected)
            }
            .aspectRatio(1f)
    ) {
        SelectionIndicator(
            state = if (selected) SelectionState.Selected else SelectionState.Unselected
        )
        loadImage(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp)
                .height(50.dp),
            url = imageUrl,
            color = AppTheme.colors.accent,
            contentScale = ContentScale.Fit
        )
        // The weight gives the text the height left after the indicator and the 50dp image with
        // its padding, so the name is centred in that leftover space.
        Box(modifier = Modifier.weight(1f)) {
            Text(
                text = text,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp),
                color = AppTheme.colors.text,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
        }
    }
}
