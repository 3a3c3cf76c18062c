package ui.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * Shows the spinner over the caller's area while isLoading is true; draws nothing otherwise.
 * A given contentDescription is what accessibility services read for the spinner.
 */
@Composable
fun LoadingIndicator(
    modifier: Modifier = Modifier,
    isLoading: Boolean = true,
    contentDescription: String? = null,
) {
    if (isLoading) {
        SpinnerLoading(
            modifier = if (contentDescription != null) {
                modifier.semantics { this.contentDescription = contentDescription }
            } else {
                modifier
            }
        )
    }
}
