/*
 * Draws text centered in a square Box whose side is the larger of the text's measured width and
 * height. The size is known only after the Text is laid out. onSizeChanged converts pixels to dp
 * and writes them to state, which triggers recomposition. The remembered square size is then
 * recomputed from the new width and height.
 */
package app.ui.squaretext

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import kotlin.math.max

@Composable
public fun squareTextView(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
    fontStyle: FontStyle = FontStyle.Normal,
    color: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
) {
  // Density is read during composition so the layout callback below can convert pixel sizes to dp.
  val density = LocalDensity.current
  // Width and height stay Unspecified until the first measurement reports them.
  var widthDp by remember { mutableStateOf(Dp.Unspecified) }
  var heightDp by remember { mutableStateOf(Dp.Unspecified) }
  // The box takes the longer side of the measured text on both axes, so it stays square.
  val squareSize by remember(widthDp, heightDp) { mutableStateOf(Dp(max(widthDp.value, heightDp.value))) }
  // The caller's modifier is applied before the size, so any constraints it sets still apply to
  // the square.
  Box(modifier = modifier.size(squareSize)) {
    Text(
        text = text,
        modifier = Modifier
            .align(Alignment.Center)
            .onSizeChanged { size ->
              widthDp = with(density) { size.width.toDp() }
              // For example, text measuring 120x48 px at density 2 gives 60dp by 24dp, so the
              // square becomes 60dp on each side.
              heightDp = with(density) { size.height.toDp() }
            },
        color = color,
        fontStyle = fontStyle,
        textAlign = textAlign,
        style = style
    )
  }
}
