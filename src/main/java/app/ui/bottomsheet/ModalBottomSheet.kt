package app.ui.bottomsheet

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.material3.ModalBottomSheet as MaterialModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState as rememberMaterialSheetState

/** The state of a [ModalBottomSheet]; with [skipPartiallyExpanded] it opens fully expanded. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun rememberModalBottomSheetState(skipPartiallyExpanded: Boolean = false): SheetState =
    rememberMaterialSheetState(skipPartiallyExpanded = skipPartiallyExpanded)

/**
 * The Material modal bottom sheet with the app's options: when [isDismissible] is false, back,
 * outside taps and drags do not close it (only the caller does). [dragHandle] true shows the
 * standard handle, otherwise none. [contentWindowInsets] null gives the content no insets.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheet(
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    isDismissible: Boolean = true,
    dragHandle: Boolean? = null,
    shape: Shape = BottomSheetDefaults.ExpandedShape,
    containerColor: Color = BottomSheetDefaults.ContainerColor,
    scrimColor: Color = BottomSheetDefaults.ScrimColor,
    contentWindowInsets: (@Composable () -> WindowInsets)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    MaterialModalBottomSheet(
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        sheetState = sheetState,
        sheetGesturesEnabled = isDismissible,
        shape = shape,
        containerColor = containerColor,
        scrimColor = scrimColor,
        dragHandle = if (dragHandle == true) ({ BottomSheetDefaults.DragHandle() }) else null,
        contentWindowInsets = contentWindowInsets ?: { WindowInsets(0, 0, 0, 0) },
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = isDismissible,
            shouldDismissOnClickOutside = isDismissible,
        ),
        content = content,
    )
}
