/*
 * Exposes the media screen by passing its modifier, parameter and onFinish callback unchanged to
 * MediaContentView, adding no layout or state of its own.
 */
package app.activity.media2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import media.MediaParameter
import app.activity.media3.MediaContentView

@Composable
fun ActivityMediaScreen(
    modifier: Modifier = Modifier,
    parameter: MediaParameter,
    onFinish: () -> Unit
) {
    MediaContentView(
        modifier = modifier,
        parameter = parameter,
        onFinish = onFinish
    )
}
