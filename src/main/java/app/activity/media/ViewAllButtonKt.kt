/*
 * Draws a fixed-size, rounded "view all" button that calls onClickViewAll when tapped.
 */
package app.activity.media

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.typography.WaugTheme

@Composable
fun ViewAllButton(
    modifier: Modifier = Modifier,
    onClickViewAll: () -> Unit
) {
    // The padding comes before the size, background and clickable modifiers. That puts the 16dp
    // end and bottom margin outside the 69x32dp tinted, tappable area, and the caller's modifier
    // applies before all of them.
    Box(
        modifier = modifier
            .padding(end = 16.dp, bottom = 16.dp)
            .width(69.dp)
            .height(32.dp)
            .background(WaugTheme.colors.colorB20, shape = RoundedCornerShape(8.dp))
            .clickable(onClick = onClickViewAll),
        contentAlignment = Alignment.TopStart
    ) {
        // The 12dp horizontal padding leaves 45dp of the 69dp width for the label. The 8dp
        // vertical padding leaves 16dp of the 32dp height.
        Text(
            text = stringResource(StringIds.button_view_all),
            modifier = Modifier.padding(vertical = 8.dp, horizontal = 12.dp),
            style = WaugTheme.typography.button,
            color = WaugTheme.colors.colorB34
        )
    }
}
