/*
 * Shows a rating ring with a short value text centred inside it and a name label below, and draws
 * that ring with a Compose Canvas. A non-null progress draws a static arc from the top, sized to
 * that fraction of a full turn. A null progress makes the ring spin endlessly as a loading
 * indicator. Both modes read one Animatable, which a LaunchedEffect keyed on progress drives, and
 * the draw pass reads its value.
 */
package app.review.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

@Composable
fun CircularProgressItemView(
    modifier: Modifier = Modifier,
    progress: Float,
    avgText: String,
    name: String
) {
    Column(
        modifier = modifier.padding(horizontal = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            CustomCircularProgressIndicator(
                modifier = Modifier.size(60.dp),
                progressColor = AppTheme.colors.progressColor,
                trackColor = AppTheme.colors.trackColor,
                strokeWidth = 4.dp,
                progress = progress,
            )
            // Declared after the indicator inside a centre-aligned Box, so the text is drawn on
            // top of the ring, in its middle.
            Text(
                avgText,
                color = AppTheme.colors.textColor,
                style = AppTheme.typography.avgTextStyle
            )
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            name,
            color = AppTheme.colors.textColor,
            style = AppTheme.typography.nameStyle
        )
    }
}

/**
 * Nullness of progress picks the mode, and the same check is repeated in the draw pass so both
 * stay in step.
 */
@Composable
fun CustomCircularProgressIndicator(
    modifier: Modifier = Modifier,
    progressColor: Color = AppTheme.colors.progressColor,
    trackColor: Color = AppTheme.colors.trackColor,
    strokeWidth: Dp = 4.dp,
    progress: Float? = null,
    indicatorSize: Dp = 60.dp,
) {
    // Holds an angle in degrees: the moving start angle while spinning, or the fixed sweep when
    // progress is given.
    val animationProgress = remember { Animatable(0f) }
    // Keyed on progress, so any new value, including a switch between null and non-null, cancels
    // the running effect (and any endless spin) and starts it again.
    LaunchedEffect(progress) {
        if (progress == null) {
            // No progress given: spin endlessly as an indeterminate indicator
            animationProgress.animateTo(
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            )
        } else {
            // Jumps without a transition; progress is treated as a fraction of a full turn, so
            // 0.25 gives 90 degrees.
            animationProgress.snapTo(progress * 360f)
        }
    }
    Canvas(modifier = modifier.size(indicatorSize)) {
        val stroke = Stroke(
            width = strokeWidth.toPx(),
            cap = StrokeCap.Round,
            join = StrokeJoin.Round
        )
        // Geometry comes from indicatorSize rather than the Canvas's own measured size.
        val size = indicatorSize.toPx()
        // Inset by half the stroke so the stroke, which is centred on the path, stays inside the
        // bounds; 60dp with a 4dp stroke gives a 28dp radius.
        val radius = size / 2f - strokeWidth.toPx() / 2f
        // Background track
        drawCircle(
            color = trackColor,
            radius = radius,
            center = Offset(size / 2f, size / 2f),
            style = stroke
        )
        // Progress arc
        val topLeft = Offset(size / 2f - radius, size / 2f - radius)
        val arcSize = Size(radius * 2f, radius * 2f)
        if (progress == null) {
            // A fixed 270 degree arc whose start angle rotates, leaving a 90 degree gap that
            // travels round once per second.
            drawArc(
                color = progressColor,
                startAngle = animationProgress.value,
                sweepAngle = 270f,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke
            )
        } else {
            // Minus 90 degrees is twelve o'clock and the sweep runs clockwise, so 0.25 fills from
            // the top to three o'clock.
            drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = animationProgress.value,
                useCenter = false,
                topLeft = topLeft,
                size = arcSize,
                style = stroke
            )
        }
    }
}
