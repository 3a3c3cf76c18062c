package ui.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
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
 * A 60 dp looping spinner (the ic_spinner.json Lottie asset) with [message] under it and, below
 * that, [retryMessage] as a smaller caption; centred in a full-width column padded 50 dp
 * vertically, shown in place of a list while its first page loads.
 */
@Composable
fun LoadingView(
    modifier: Modifier = Modifier,
    message: String,
    retryMessage: String,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 50.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val composition by rememberLottieComposition(LottieCompositionSpec.Asset("ic_spinner.json"))
        LottieAnimation(
            composition = composition,
            modifier = Modifier.size(60.dp),
            iterations = LottieConstants.IterateForever,
        )
        Text(
            text = message,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Text(
            text = retryMessage,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center,
        )
    }
}
