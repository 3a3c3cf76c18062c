package ui.lottie

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.airbnb.lottie.compose.rememberLottieDynamicProperties
import com.airbnb.lottie.compose.rememberLottieDynamicProperty

/**
 * Plays the Lottie animation of the asset [fileName] (e.g. "ic_spinner.json"), looping by default.
 * [colorOverride] tints every layer; null keeps the animation's own colours. Nothing is drawn
 * until the composition has loaded.
 */
@Composable
fun LottieAnimationFromJson(
    modifier: Modifier = Modifier,
    fileName: String,
    colorOverride: Color? = null,
    iterations: Int = LottieConstants.IterateForever,
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset(fileName))
    val dynamicProperties = rememberLottieDynamicProperties(
        rememberLottieDynamicProperty(
            property = LottieProperty.COLOR_FILTER,
            value = colorOverride?.let { SimpleColorFilter(it.toArgb()) },
            keyPath = arrayOf("**"),
        )
    )
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = iterations,
        dynamicProperties = if (colorOverride != null) dynamicProperties else null,
    )
}
