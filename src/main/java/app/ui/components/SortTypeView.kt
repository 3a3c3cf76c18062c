/*
 * Draws a tappable sort control: the caller's label and a sort icon sit side by side in one row,
 * and a tap anywhere on the row calls the caller's callback.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.R
import app.ui.edgetoedge.shapedClickable as clickableWithShape

@Composable
fun SortTypeView(
    modifier: Modifier = Modifier,
    sortText: String,
    onClickSort: () -> Unit
) {
    // The click modifier comes before the padding, so the 6 dp padding is inside the tap area.
    // Ripple feedback is turned off for this control.
    Row(
        modifier = modifier
            .clickableWithShape(
                shape = RoundedCornerShape(10),
                showRipple = false,
                onClick = onClickSort
            )
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = sortText,
            style = AppTheme.typography.body,
            color = AppTheme.colors.text
        )
        // Keeps a fixed 5 dp gap between the label and the icon.
        Spacer(modifier = Modifier.width(5.dp))
        // The icon has no content description, so accessibility services read only the label.
        Image(
            painter = painterResource(id = R.drawable.ic_sort),
            contentDescription = null,
        )
    }
}
