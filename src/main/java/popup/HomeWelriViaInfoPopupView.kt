/*
 * Draws a popup with a pointer image on top, inset 19dp from the end edge, and below it a tappable
 * rounded bubble with a fixed message and a trailing icon. Tapping the bubble calls onClick.
 * Unlike the benefit popup, the pointer position is fixed and nothing is reported back to the
 * caller.
 */
package popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import home.R
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import app.typography.AppTheme

@Composable
fun HomeWelriViaInfoPopupView(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Column(modifier = modifier.height(IntrinsicSize.Min))
    {
        Image(painter = painterResource(R.drawable.img_near_activities_popup_pointer)
                , contentDescription = null
                , modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 19.dp))
        // The -2dp offset draws the bubble 2dp higher so it overlaps the pointer's base. Offset
        // does not change layout, so the Column's measured height stays the same.
        Row(modifier = Modifier
                .offset(y = (-2).dp)
                .background(AppTheme.semanticColors.background.popup, RoundedCornerShape(4.dp))
                .clickableWithShape(RoundedCornerShape(4.dp), onClick = onClick)
                .padding(start = 12.dp, top = 4.dp, end = 6.dp, bottom = 4.dp)
                , verticalAlignment = Alignment.CenterVertically)
        {
            Text(text = stringResource(R.string.home_near_activities_info_popup_message)
                    , style = AppTheme.typography.body
                    , color = AppTheme.semanticColors.text.onPopup)
            // Together with the icon's 6dp padding, this leaves 8dp between the text and the icon
            // glyph.
            Spacer(modifier = Modifier.width(2.dp))
            // The icon is tinted with the text color, so it matches the message.
            Icon(painter = painterResource(R.drawable.ic_near_activities_popup_trailing)
                    , contentDescription = null
                    , modifier = Modifier.padding(6.dp)
                    , tint = AppTheme.semanticColors.text.onPopup)
        }
    }
}
