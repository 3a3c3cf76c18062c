/*
 * Shows a pill-shaped map loading badge whose icon spins while visible is true and coasts to a
 * stop once it turns false. The pill expands in and shrinks out vertically. The visible flag is
 * copied into saved state, which drives both the visibility and the effect that runs the rotation.
 * The angle is kept in a saved float state that the Animatable writes back to on every frame, so a
 * recreated screen resumes from the last angle instead of zero.
 */
package app.ui.mapload

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import app.typography.AppTheme
import app.typography.ColorPaletteBColors as ColorPaletteB

/**
 * 지도 로딩 화면
 *
 * @param modifier Modifier 설정 지정
 * @param visible 지도 로딩 표출 여부
 */
@Composable
fun MapLoadingView(
    modifier: Modifier = Modifier,
    visible: Boolean,
) {
    // Restored from saved state on recreation and then overwritten by the effect below. The
    // restored value therefore stays on screen until that effect applies the current visible.
    var stopVisible by rememberSaveable { mutableStateOf(visible) }

    // Last known angle in degrees, kept in saved state so it survives recreation, which the
    // Animatable alone does not.
    val rotation = rememberSaveable { mutableFloatStateOf(0f) }
    // Starts at the saved angle. remember keeps one Animatable across recompositions, so both
    // effect branches animate the same instance.
    val animatedRotation = remember { Animatable(rotation.floatValue) }

    // Relaunched whenever visible changes. It pushes the new value into stopVisible, which in turn
    // restarts the rotation effect.
    LaunchedEffect(visible) {
        stopVisible = visible
    }

    // 회전 애니메이션 제어
    LaunchedEffect(stopVisible) {
        // A change of stopVisible cancels the running animateTo, so the infinite spin ends before
        // the coast starts. The rotation > 0 check skips the coast when the icon never spun.
        // Example: starting at 0, the loop spins from 0 to 360 every 3000 ms and restarts at 0. If
        // it is hidden at 200, it eases from 200 to 250 over 1250 ms.
        if (stopVisible) {
            // 회전 시작 (stopVisible = true일 때)
            animatedRotation.animateTo(
                targetValue = rotation.floatValue + 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(3000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart
                )
            ) {
                // Writing each frame back keeps the saved angle current, so both the stop branch
                // and a restored screen start from the icon's actual position.
                rotation.floatValue = value
            }
        } else if (rotation.floatValue > 0f) {
            // 정지 애니메이션 (stopVisible = false일 때)
            animatedRotation.animateTo(
                targetValue = rotation.floatValue + 50f,
                animationSpec = tween(1250, easing = FastOutSlowInEasing)
            ) {
                // The coast runs while AnimatedVisibility is shrinking the pill away, so the
                // slowdown shows during the exit.
                rotation.floatValue = value
            }
        }
    }

    // Visibility follows stopVisible rather than visible directly, so the pill and the spin switch
    // on the same value.
    AnimatedVisibility(
        visible = stopVisible,
        enter = expandVertically(),
        exit = shrinkVertically(),
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The rounded 30.dp background drawn behind the padding forms the pill. The row wraps
            // its content at the start of the full-width column.
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.surface, shape = RoundedCornerShape(30.dp))
                    .padding(horizontal = 20.dp, vertical = 13.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // rotate reads animatedRotation.value, so the icon is redrawn on each animation
                // frame. Its contentDescription is null, leaving the text beside it to carry the
                // meaning.
                Image(
                    painter = painterResource(DrawableResources.BADGE),
                    contentDescription = null,
                    modifier = Modifier
                        .rotate(animatedRotation.value)
                )
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = stringResource(StringResources.mapLoading),
                    color = ColorPaletteB.colorB41,
                    style = AppTheme.typography.body,
                )
            }
        }
    }
}
