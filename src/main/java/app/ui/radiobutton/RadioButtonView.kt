/*
 * Draws a radio button as a row holding a state icon and an optional label. Tapping the row calls
 * onSelected only while enabled; the caller owns the selected state and must pass the new value
 * back in.
 */
package app.ui.radiobutton

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme as WaugTheme
import app.ui.edgetoedge.clickableWithoutRipple

@Composable
fun RadioButtonView(
    modifier: Modifier = Modifier,
    text: String? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    onSelected: () -> Unit
) {
    // When disabled, an empty Modifier is chained instead of the click handler, so taps do
    // nothing.
    Row(
        modifier = modifier
            .then(
                if (enabled)
                    Modifier.clickableWithoutRipple { onSelected() }
                else Modifier
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(
                if (enabled) {
                    if (selected) DrawableResources.ic_radio_selected else DrawableResources.ic_radio_unselected
                } else {
                    // Disabled wins over selected: enabled=false with selected=true still shows
                    // the disabled icon.
                    DrawableResources.ic_radio_disabled
                }
            ),
            contentDescription = null,
        )

        // With null text only the icon is drawn, without the 8dp gap.
        text?.let {
            Spacer(modifier = Modifier.width(8.dp))

            Text(
                text = it,
                style = WaugTheme.typography.body,
                color = WaugTheme.colors.text
            )
        }
    }
}
