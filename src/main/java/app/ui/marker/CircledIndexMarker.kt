/*
 * Draws a map marker whose icon is a text label on a filled circle sized to fit that label. The
 * label's measured width and height feed a remembered diameter, and the label is then forced to a
 * square of that side, so the circle covers the whole text. The measurement settles once the
 * square is applied.
 */
package app.ui.marker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import app.typography.AppTheme
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.rememberMarkerState

/**
 * Returning false leaves the click unconsumed, so the map's default marker-click handling still
 * runs.
 */
fun shouldConsumeMarkerClick(it: Marker): Boolean =
    false

@Composable
fun renderCircledIndexMarker(
    modifier: Modifier = Modifier,
    key: String? = null,
    position: LatLng,
    labelText: String,
    textStyle: TextStyle = AppTheme.typography.markerLabel,
    color: Color = AppTheme.colors.markerText,
    padding: PaddingValues = PaddingValues(4.dp),
    background: Color = AppTheme.colors.markerBackground,
    textAlign: TextAlign = TextAlign.Center,
    onClick: ((Marker) -> Boolean) = { shouldConsumeMarkerClick(it) }
) {
    val density = LocalDensity.current
    // These hold the label's last measured width and height, and stay Unspecified until the first
    // layout pass reports a size.
    var firstSize by remember { mutableStateOf(Dp.Unspecified) }
    var secondSize by remember { mutableStateOf(Dp.Unspecified) }
    // Circle diameter: the larger measured side, once both sides are known and positive
    val diameter by remember(firstSize, secondSize) {
        mutableStateOf(
            if (firstSize != Dp.Unspecified && secondSize != Dp.Unspecified) {
                // A zero side leaves the diameter Unspecified, so no size is forced. The Text's
                // 1dp minimum size keeps measured sides above zero.
                if (firstSize > 0.dp && secondSize > 0.dp) {
                    max(firstSize, secondSize)
                } else Dp.Unspecified
            } else Dp.Unspecified
        )
    }
    // The leading positional arguments act as keys, so a new diameter or style value re-renders
    // the marker icon. The anchor of 0.5 by 0.5 centers the icon on the position.
    MarkerComposable(
        diameter,
        key ?: "",
        position,
        labelText,
        textStyle,
        color,
        padding,
        background,
        textAlign,
        onClick,
        state = rememberMarkerState(key, position),
        anchor = Offset(0.5f, 0.5f),
        onClick = onClick
    ) {
        // For example, a label measuring 30dp by 18dp gives a 30dp diameter. The size modifier
        // then makes it 30 by 30, which reports the same diameter, so the sizes stop changing.
        Text(
            text = labelText,
            modifier = modifier
                .defaultMinSize(minWidth = 1.dp, minHeight = 1.dp)
                .onSizeChanged { size ->
                    firstSize = with(density) { size.width.toDp() }
                    secondSize = with(density) { size.height.toDp() }
                }
                .then(
                    if (diameter != Dp.Unspecified && diameter > 0.dp) Modifier.size(diameter)
                    else Modifier
                )
                .background(background, CircleShape)
                .padding(padding),
            color = color,
            textAlign = textAlign,
            style = textStyle
        )
    }
}
