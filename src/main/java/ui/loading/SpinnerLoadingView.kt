/*
 * This is the centred spinner that BlockLoadingDialog, LoadingIndicator and WithdrawBody all draw,
 * so a change here shows in each of them.
 */
package ui.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Centres a 60 dp looping spinner (the ic_spinner.json Lottie asset) in a box that fills the
 * caller's modifier.
 */
@Composable
fun SpinnerLoading(modifier: Modifier = Modifier) {
    // fillMaxSize comes after the caller's modifier, so the box takes all the space that modifier
    // leaves it. The spinner is centred in that area, not in the screen.
    Box(modifier = modifier.fillMaxSize()) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("ic_spinner.json"))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.align(Alignment.Center).size(60.dp),
            iterations = LottieConstants.IterateForever,
        )
    }
}
