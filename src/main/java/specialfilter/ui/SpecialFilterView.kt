/*
 * Renders a filter panel as a tree of selectable categories with a title. SpecialFilterView goes
 * through the top-level categories. CategoryView observes each category's state and shows either a
 * plain selectable row or, when the category has children, an expandable section whose body
 * renders the children with CategoryView again. Every row tap computes the next SelectionState and
 * passes the category id and that state upward to viewData.changeCategoryStateAndNotify, together
 * with the caller's onSelectedCategoriesChanged.
 */
package specialfilter.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.ui.edgetoedge.clickableWithoutRipple
import specialfilter.SpecialFilterViewData
import resources.R
import app.ui.components.ExpendableScaffold
import selection.RadioButton
import selection.SelectionState
import app.typography.AppTheme

/**
 * Shows viewData.title above every top-level category, spaced 20dp apart.
 * onSelectedCategoriesChanged is never called here directly; it is only handed to viewData with
 * each change.
 */
@Composable
public fun SpecialFilterView(
    modifier: Modifier = Modifier,
    viewData: SpecialFilterViewData,
    onSelectedCategoriesChanged: (List<Long>) -> Unit
) {
    // Background is applied before padding, so the surface colour also fills the 16dp/20dp padded
    // area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = viewData.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.titleMedium
        )
        Spacer(Modifier.height(20.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // The view keeps no selection state of its own: a tap only reaches viewData, and what
            // is drawn comes from each category's observed state.
            viewData.categories.forEach { category ->
                CategoryView(
                    modifier = Modifier,
                    category = category,
                    onStateChanged = { id, checkedState ->
                        viewData.changeCategoryStateAndNotify(
                            id,
                            checkedState,
                            onSelectedCategoriesChanged
                        )
                    }
                )
            }
        }
    }
}

/**
 * Draws one category and, recursively, all of its descendants, reporting any tap as (id, new
 * state) through the same onStateChanged at every depth.
 */
@Composable
private fun CategoryView(
    modifier: Modifier = Modifier,
    category: SpecialFilterViewData.Category,
    onStateChanged: (id: Long, state: SelectionState) -> Unit
) {
    // Subscribes to category.state so this item recomposes whenever that value changes.
    val state = category.state.collectAsState()

    if (category.subCategories.isNotEmpty()) {
        // The header row holds the selectable item and an arrow. The content adds a 20dp gap and
        // indents the children by 30dp. Children receive this function's onStateChanged unchanged,
        // so ids from any depth reach the same handler.
        ExpendableScaffold(
            modifier,
            false,
            header = { expand ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = AppTheme.colors.surface),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the item take the width left over after the spacer and
                    // arrow.
                    SpecialCategoryItemView(
                        modifier = Modifier.weight(1f),
                        state = state.value,
                        text = category.title,
                        onStateChanged = { changedState ->
                            onStateChanged(category.id, changedState)
                        }
                    )
                    Spacer(Modifier.width(10.dp))
                    // The Float that ExpendableScaffold passes to the header is used directly as
                    // the arrow's rotation in degrees.
                    Image(
                        painter = painterResource(R.drawable.ic_arrow_down),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(6.dp)
                            .rotate(expand)
                    )
                }
            },
            content = {
                Spacer(modifier = Modifier.height(20.dp))

                Column(
                    modifier = Modifier.padding(start = 30.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Sub-categories are rendered with the same view, so they can be nested again.
                    category.subCategories.forEach { item ->
                        CategoryView(
                            category = item,
                            onStateChanged = onStateChanged
                        )
                    }
                }
            }
        )
    } else {
        SpecialCategoryItemView(
            state = state.value,
            text = category.title,
            onStateChanged = { changedState ->
                onStateChanged(category.id, changedState)
            }
        )
    }
}

/**
 * A tappable row with a radio indicator and a label. It never changes its own state; it only
 * reports the state that should come next.
 */
@Composable
public fun SpecialCategoryItemView(
    modifier: Modifier = Modifier,
    state: SelectionState,
    text: String,
    textStyle: TextStyle = AppTheme.typography.bodyMedium,
    textColor: Color = AppTheme.colors.onSurface,
    onStateChanged: (SelectionState) -> Unit
) {
    // The whole row, not just the indicator, is the click target, and it responds without a
    // ripple.
    Row(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .clickableWithoutRipple {
                // Tapping Selected reports Unselected, and tapping Unselected or Partial reports
                // Selected. Disabled reports Disabled again, so the callback still fires but asks
                // for no change.
                onStateChanged(
                    when (state) {
                        SelectionState.Selected -> SelectionState.Unselected
                        SelectionState.Unselected -> SelectionState.Selected
                        SelectionState.Disabled -> SelectionState.Disabled
                        SelectionState.Partial -> SelectionState.Selected
                    }
                )
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The button only displays state; clicks are handled by the enclosing row.
        RadioButton(state = state)
        Spacer(Modifier.width(10.dp))
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            style = textStyle
        )
    }
}
