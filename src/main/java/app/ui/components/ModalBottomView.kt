/*
 * Shows a titled modal bottom sheet whose width depends on the device size class and whose top
 * stays below the status bar. ModalBottomView creates the sheet state and a coroutine scope, then
 * hosts ModalView, which draws a title row with an optional close button above the caller's column
 * content. The close button and the hide callback handed to the content both launch an animated
 * hide in that scope, then call onDismiss only after the hide finishes.
 */
package app.ui.components

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.bottomsheet.ModalBottomSheet
import app.ui.bottomsheet.rememberModalBottomSheetState
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.shapedClickable
import app.ui.utils.getStatusBarHeight
import kotlinx.coroutines.launch

/**
 * onDismiss defaults to onDismissRequest and showDragHandle defaults to dragHandle, so callers may
 * set either name; the body reads only onDismiss and showDragHandle.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomView(
    modifier: Modifier = Modifier,
    scrollState: ScrollableState? = null,
    dragHandle: Boolean? = null,
    isDismissible: Boolean = true,
    title: String,
    skipPartiallyExpanded: Boolean = false,
    containerColor: Color = BottomSheetDefaults.ScrimColor,
    onDismissRequest: () -> Unit = {},
    // The content's scroll state (callers also pass it as sheetState); the sheet's nested scrolling
    // already lets the content scroll before a drag moves the sheet, so the sheet only accepts it.
    sheetState: ScrollableState? = scrollState,
    onDismiss: () -> Unit = onDismissRequest,
    showCloseButton: Boolean = true,
    showDragHandle: Boolean? = dragHandle,
    content: @Composable ColumnScope.(onHide: () -> Unit) -> Unit
) {
    // Used as top padding on the sheet so that, fully expanded, it stops below the status bar.
    val statusBarHeight = LocalContext.current.getStatusBarHeight()
    val sizeClass = rememberDevicePosture()
    val scope = rememberCoroutineScope()
    // When the flag is true, the state has no partially expanded stop; otherwise the state
    // function's defaults apply. Each branch holds its own remember call, so flipping the flag
    // creates a fresh state.
    val sheetState = if (skipPartiallyExpanded) {
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    } else {
        rememberModalBottomSheetState()
    }

    // Because this when is an expression, it must cover every SizeClass, so adding a size class
    // needs a branch here. For example, Medium caps the sheet at 500dp wide instead of filling the
    // screen.
    val sizeModifier = when (sizeClass) {
        SizeClass.Compact -> Modifier.fillMaxWidth()
        SizeClass.Medium -> Modifier.width(500.dp)
    }


    // The caller's modifier comes first, then the width, then the status bar padding. The
    // containerColor parameter is passed as the scrim colour, while the sheet's own background is
    // always the theme surface.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = modifier.then(sizeModifier).padding(top=statusBarHeight),
        sheetState = sheetState,
        isDismissible = isDismissible,
        dragHandle = showDragHandle,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp),
        containerColor = AppTheme.colors.surface,
        scrimColor = containerColor,
        contentWindowInsets = null
    ) {
        // Hide the sheet first and only report the dismissal once it is no longer visible.
        ModalView(
            title = title,
            showCloseButton = showCloseButton,
            onClose = {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // invokeOnCompletion also runs when the hide is cancelled, so this check skips
                    // onDismiss if the sheet is still showing.
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }

            },
        ) {
            // The content receives the same hide-then-dismiss callback as the close button, so it
            // can close the sheet through the same animation.
            content{
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            }
        }

    }
}

@Composable
fun ModalView(
    modifier: Modifier = Modifier,
    title: String,
    showCloseButton: Boolean = true,
    onClose: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background repeats the sheet's 20dp rounded top corners, so the corners line up.
    Column(
        modifier = modifier
            .background(
                color = AppTheme.colors.surface,
                shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
            )
            .padding(vertical = 10.dp)
    ) {
        // The Box overlays the centred title and the end-aligned button, so the title stays
        // centred whether or not the button is shown.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            Text(
                text = title,
                modifier = Modifier.align(Alignment.Center),
                color = AppTheme.colors.text,
                style = AppTheme.typography.title
            )
            if (showCloseButton) Image(
                painter = painterResource(DrawableResources.close),
                contentDescription = null,
                modifier = Modifier
                    .shapedClickable(shape = CircleShape, onClick = onClose)
                    .padding(6.dp)
                    .align(Alignment.CenterEnd)
            )
        }

        // The caller's content sits below the header in the same Column, sharing its 10dp vertical
        // padding.
        content()
    }
}
