@file:JvmName("InitLoadingView")

package ui.loading

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * A bare 60 dp looping spinner (the ic_spinner.json Lottie asset) sized on the caller's modifier,
 * with no enclosing layout node.
 */
@Composable
fun InitLoading(modifier: Modifier = Modifier) {
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("ic_spinner.json"))
    LottieAnimation(
        composition = composition,
        modifier = modifier.size(60.dp),
        iterations = LottieConstants.IterateForever,
    )
}
