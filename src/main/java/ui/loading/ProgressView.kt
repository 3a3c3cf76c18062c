/*
 * Pairs the package's 60 dp spinner with one text line. Unlike the list loading view, it adds no
 * fill or padding of its own, so the caller's modifier decides the space that the pair is centred
 * in.
 */
package ui.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The 60 dp looping spinner (the ic_spinner.json Lottie asset) with [message] under it, centred
 * in the space the caller's modifier gives.
 */
@Composable
fun progress(modifier: Modifier = Modifier, message: String) {
    // spacedBy with CenterVertically puts 10 dp between the spinner and the text. It also centres
    // the two as a group when the column is taller than they are.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The composition loads from assets. Until it is ready LottieAnimation gets null and draws
        // nothing, while its size modifier still holds the 60 dp slot.
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("ic_spinner.json"))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(60.dp),
            iterations = LottieConstants.IterateForever,
        )
        Text(
            text = message,
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
    }
}
