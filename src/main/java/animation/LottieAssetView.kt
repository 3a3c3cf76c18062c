package animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Plays the Lottie animation stored as [assetName] in the app's assets, looping until it leaves
 * the composition. Nothing is drawn while the asset is still loading.
 */
@Composable
fun LottieAssetView(
    modifier: Modifier = Modifier,
    assetName: String,
) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset(assetName))
    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever,
    )
}
