/*
 * Shows a titled grid of filter checkboxes, two per row, with an optional toggle to show more or
 * fewer rows. FilterContentsView does not store which filters are selected. It reads
 * selectedFilterNames and, on each toggle, passes a new list to onChangeCheckedNames, so the
 * caller must supply that list back on the next recomposition. Only the collapsed or expanded
 * state is kept here, in saveable state. ExpandMoreView holds no state: it flips that flag through
 * its onClick and animates its arrow from the flag it receives.
 */
package accommodation.filter.contents

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.accommodation2.AccommodationFilterViewData
import app.res3.DrawableRes
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.edgetoedge.roundedClickable
import checkbox.labeledCheckbox

@Composable
fun FilterContentsView(
    title: String,
    contents: List<AccommodationFilterViewData>,
    selectedFilterNames: List<String>,
    onChangeCheckedNames: (List<String>) -> Unit,
    modifier: Modifier = Modifier,
) {
    // More than three rows of two items can be collapsed
    val isExceedLimit = rememberSaveable(contents.size) { mutableStateOf(contents.size > (3 * 2)) }
    // Starts collapsed and, like isExceedLimit, is saved across recreation. isExceedLimit is
    // worked out again whenever the size of contents changes.
    val expanded = rememberSaveable { mutableStateOf(false) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 20.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = title,
            color = AppTheme.colors.title,
            style = AppTheme.typography.title,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // chunked(2) groups the items into rows, and the last row gets one item when the count
            // is odd. For example, 7 items give rows 0 to 3 with sizes 2, 2, 2 and 1. While
            // collapsed, row 3 is skipped, so 6 checkboxes are shown.
            contents
                .chunked(2)
                .forEachIndexed { index, rowItems ->
                    if ((isExceedLimit.value && expanded.value.not()) && index >= 3) {
                        // This return works like a continue for the current row only. Every later
                        // row fails the same check, so every row from index 3 on is left out until
                        // expanded becomes true.
                        return@forEachIndexed
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        rowItems.forEach { content ->
                            val isCheckedContent =
                                selectedFilterNames.contains(element = content.name)
                            // Whether a box is checked is decided by matching its name against
                            // selectedFilterNames. Items that share a name are therefore checked
                            // and unchecked together.
                            labeledCheckbox(
                                modifier = Modifier.weight(1f),
                                checked = isCheckedContent,
                                label = content.name,
                                onCheckedChange = { isChecked ->
                                    val newCheckedNames = if (isChecked) {
                                        // A new list is built and the caller's list is left
                                        // unchanged. Kotlin's list minus on the other branch
                                        // removes only the first matching occurrence.
                                        selectedFilterNames + content.name
                                    } else {
                                        selectedFilterNames - content.name
                                    }
                                    onChangeCheckedNames.invoke(newCheckedNames)
                                },
                            )
                        }
                    }
                }
            // The toggle appears only when there are more than six items. Its click inverts the
            // saved expanded flag, which changes both the rows shown above and the label and arrow
            // inside ExpandMoreView.
            if (isExceedLimit.value) {
                ExpandMoreView(
                    expanded = expanded.value,
                    onClick = { expanded.value = expanded.value.not() },
                )
            }
        }
    }

}

@Composable
fun ExpandMoreView(
    modifier: Modifier = Modifier,
    expanded: Boolean,
    onClick: () -> Unit,
) {
    // The arrow turns to -180 degrees when expanded and back to 0 when collapsed. The rotation is
    // animated rather than jumping, so it also animates on each toggle.
    val rotation by animateFloatAsState(
        targetValue = if (expanded) -180f else 0f,
        label = "rotate",
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppTheme.colors.outline,
                shape = RoundedCornerShape(12.dp),
            )
            .roundedClickable(
                radius = 12.dp,
                bounded = false,
                onClick = onClick,
            )
            .padding(
                horizontal = 14.dp,
                vertical = 15.dp,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label follows the expanded flag, showing the collapse text while open and the show
        // more text while closed.
        Text(
            text = stringResource(if (expanded) StringRes.collapse else StringRes.show_more),
            color = AppTheme.colors.secondaryText,
            style = AppTheme.typography.button,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The icon has no content description, and the text beside it in the same clickable row
        // gives the meaning.
        Icon(
            painter = painterResource(DrawableRes.ic_expand_more),
            contentDescription = null,
            modifier = Modifier.rotate(rotation),
            tint = AppTheme.colors.secondaryText,
        )
    }
}
