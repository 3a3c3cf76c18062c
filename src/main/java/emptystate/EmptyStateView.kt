package emptystate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.button.ActionButton
import button.ButtonSize

/**
 * Empty state of a booking list: a [title] and a [description], with a brand button under them
 * that runs [buttonAction] (e.g. to buy the product).
 */
@Composable
fun EmptyStateView(
    modifier: Modifier = Modifier,
    title: String,
    description: String,
    buttonText: String,
    buttonAction: () -> Unit,
) {
    EmptyStateMessage(
        modifier = modifier.fillMaxWidth(),
        title = title,
        caption = description,
        extra = {
            ActionButton(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = buttonText,
                size = ButtonSize.Small,
                onClick = buttonAction
            )
        }
    )
}
