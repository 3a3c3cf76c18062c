/*
 * Shows a one-time celebration banner. After a 300 ms pause the column slides down from 150 dp
 * above its place and reveals a Lottie animation. After two more seconds it fades out and calls
 * onDismiss. Three remembered flags drive this in order: expanded starts the slide, pressed shows
 * the animation and starts the countdown, and dismissed starts the fade. Each animation's finish
 * listener triggers the next step, so onDismiss runs about 4.3 s after the banner enters.
 */
package activity.details.views2

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.booking.util.formatInt
import app.res.StringIds
import app.typography.AppTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.lottie.LottieAnimationFromJson
import z.H

@Composable
fun SatisfiedView(modifier: Modifier = Modifier, amount: Int, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()

    // The flags are remembered, so recomposition keeps the sequence where it is, and they start
    // false again if the view leaves composition.
    var expanded by remember { mutableStateOf(false) }
    var pressed by remember { mutableStateOf(false) }
    var dismissed by remember { mutableStateOf(false) }

    // Vertical slide-in; once in place, the animation plays and the view later fades out
    val width by animateDpAsState(
        targetValue = if (expanded) 0.dp else (-150).dp,
        animationSpec = tween(1_000, easing = H.d()),
        label = ""
    ) {
        // Only a finish at the 0 dp target moves the sequence on. On first composition the value
        // starts at -150 dp without animating, so the listener does not fire then.
        if (it == 0.dp) {
            scope.launch {
                pressed = true
                delay(2_000)
                dismissed = true
            }
        }
    }

    // onDismiss is called only here, once the one-second fade reaches full transparency.
    val alpha by animateFloatAsState(
        targetValue = if (dismissed) 0F else 1F,
        animationSpec = tween(1_000, easing = H.e()),
        label = ""
    ) { if (it == 0F) onDismiss() }

    // Runs once on entry and holds the banner at -150 dp for 300 ms before the slide starts.
    LaunchedEffect(Unit) { scope.launch { delay(300); expanded = true } }

    // Despite its name, width is a vertical offset. Reading it inside the offset lambda applies it
    // at placement, so the slide moves the column without recomposing its content.
    Column(
        modifier = modifier
            .offset { IntOffset(0, width.roundToPx()) }
            .alpha(alpha)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Alpha 0 hides the animation but keeps its space, so the banner's size stays the same
        // when pressed reveals it.
        LottieAnimationFromJson(
            Modifier.alpha(if (pressed) 1F else 0F),
            "satisfied_activity.json"
        )

        // The formatted amount is passed as the argument of the localized message.
        Text(
            stringResource(StringIds.satisfied_message, amount.formatInt()),
            modifier = Modifier
                .background(
                    color = AppTheme.semantic.background.label,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 16.dp, vertical = 10.dp),
            style = AppTheme.typo.label,
            color = AppTheme.semantic.text.label
        )
    }

}
