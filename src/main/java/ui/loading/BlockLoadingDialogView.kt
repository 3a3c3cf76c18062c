package ui.loading

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

/**
 * While [isLoading] is true, shows a full-screen dialog with the spinner in its centre. Back and
 * outside taps do not dismiss it: it goes away only when the caller passes false.
 */
@Composable
fun BlockLoadingDialog(modifier: Modifier = Modifier, isLoading: Boolean = false) {
    if (!isLoading) return
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        SpinnerLoading(modifier)
    }
}
