package ui.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows the spinner over the caller's area while isLoading is true; draws nothing otherwise.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    isLoading: Boolean = true,
) {
    if (isLoading) {
        SpinnerLoading(modifier = modifier)
    }
}
