/*
 * Draws one collection card as a column: a square image area, then the card name, then an item
 * count. Touch goes through one tap-gesture detector that writes presses into a shared interaction
 * source, and the ripple indication reads from that source. This means the ripple follows presses
 * emitted by hand rather than coming from a clickable modifier. The selectionMode flag decides
 * whether a tap opens the card or flips its check. In selection mode, a radio button over the
 * image gives a second way to flip the check.
 */
package app.collection.card

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.booking.util.formatLong
import app.typography.AppTheme
import app.ui.action.Action2
import app.ui.edgetoedge.adjustForLuminance
import app.ui.edgetoedge.rippleClickable
import app.ui.components.RemoteImage
import selection.RadioButton
import selection.SelectionState
import kotlinx.coroutines.launch

@Composable
fun CollectionCardView(
    modifier: Modifier = Modifier,
    card: Action2.Card,
    selectionMode: Boolean,
    checked: Boolean,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
    onCheckedItem: (Boolean) -> Unit,
) {
    // The remembered source is written by the press handler and read by the indication, so both
    // must hold the same instance across recompositions; a fresh one would lose a press already in
    // progress.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleIndication = ripple(color = AppTheme.colors.primary.adjustForLuminance())
    val scope = rememberCoroutineScope()
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .indication(interactionSource, rippleIndication)
            .pointerInput(interactionSource, selectionMode, checked) {
                detectTapGestures(
                    onLongPress = {
                        if (!selectionMode) {
                            onLongPress()
                        }
                    },
                    // Forwards press and release to the interaction source so the ripple is drawn
                    onPress = { pressPosition: Offset ->
                        val press = PressInteraction.Press(pressPosition)
                        scope.launch { interactionSource.emit(press) }
                        try {
                            // The finally block runs whether the pointer is released or the
                            // gesture ends otherwise, so a Release always follows the Press and
                            // the ripple does not stay drawn.
                            awaitRelease()
                        } finally {
                            scope.launch { interactionSource.emit(PressInteraction.Release(press)) }
                        }
                    },
                    onTap = {
                        if (selectionMode) {
                            // The card does not hold the check state; it asks the caller for the
                            // opposite value, so with checked true a tap sends false.
                            onCheckedItem(!checked)
                        } else {
                            onClick()
                        }
                    },
                )
            }
            .fillMaxWidth()
            .padding(8.dp),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(8.dp)),
        ) {
            // An empty image string skips the remote load and shows the bundled placeholder
            // centred on the background colour.
            if (card.image.isNotEmpty()) {
                RemoteImage(
                    modifier = Modifier.fillMaxSize(),
                    url = card.image,
                    placeholderColor = AppTheme.colors.background,
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppTheme.colors.background),
                ) {
                    Image(
                        painter = painterResource(R.drawable.collection_placeholder),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.Center)
                    )
                }
            }
            // The radio button sits at the Box's default top-start corner over the image and flips
            // the check the same way a card tap does. Because padding comes after rippleClickable,
            // the 10dp is inside the area that modifier wraps.
            if (selectionMode) {
                RadioButton(
                    modifier = Modifier
                        .rippleClickable(
                            rippled = false,
                            shape = CircleShape,
                            onClick = { onCheckedItem(!checked) }
                        )
                        .padding(10.dp),
                    state = if (checked) SelectionState.Selected else SelectionState.Unselected,
                )
            }
        }
        Spacer(modifier = Modifier.height(14.dp))
        Text(
            text = card.name,
            color = AppTheme.colors.title,
            style = AppTheme.typography.titleStyle,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The count is first formatted by formatLong, and that text is then placed into the
        // plural-free string resource.
        Text(
            text = stringResource(R.string.collection_item_count, formatLong(card.count)),
            color = AppTheme.colors.subtitle,
            style = AppTheme.typography.countStyle,
        )
    }
}
