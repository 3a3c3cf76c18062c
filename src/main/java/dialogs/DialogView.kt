/*
 * Shows caller content in a modal dialog as a rounded, padded, themed panel. Its width follows the
 * device posture: full width on compact screens and a fixed 400 dp on medium ones. Back-press
 * dismissal and outside-tap dismissal can each be turned off, and onDismissRequest is called for
 * whichever of them stays enabled.
 */
package dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture

@Composable
fun DialogView(
    modifier: Modifier = Modifier,
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    onDismissRequest: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    val sizeClass = rememberDevicePosture()
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        ),
    ) {
        val responsiveModifier = when (sizeClass) {
            SizeClass.Compact -> Modifier.fillMaxWidth()
            SizeClass.Medium -> Modifier.width(400.dp)
        }
        // The caller's modifier comes first, so it wraps outside the width rule chosen above.
        val finalModifier = modifier.then(responsiveModifier)
        // The background is applied before the padding, so the 28 dp inset sits inside the rounded
        // background.
        Column(
            modifier = finalModifier
                .background(
                    color = AppTheme.semanticColors.background.dialog,
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(28.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // content runs in ColumnScope, so callers can use Column-only modifiers such as
            // weight. Its children stack from the top, aligned to the start edge.
            content()
        }
    }
}
