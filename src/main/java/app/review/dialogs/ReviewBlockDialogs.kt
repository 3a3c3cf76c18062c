/*
 * Builds a Compose dialog that asks the user to confirm a review block. It shows a title, a
 * description and a notice, separated by fixed spacers, then a filled block button and an outlined
 * cancel button. The caller supplies both actions. The block button runs onClickBlock and then
 * onDismissRequest, while the cancel button runs only onDismissRequest, and the same callback is
 * also handed to DialogView. No state is held beyond one remembered click lambda.
 */
package app.review.dialogs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedClickable
import dialogs.DialogView

/**
 * modifier is applied only to DialogView, not to the inner texts or buttons, which build their own
 * modifiers.
 */
@Composable
fun reviewBlockDialog(
    modifier: Modifier = Modifier,
    onClickBlock: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The title and the block button both read StringResources.reviewBlock, so changing that
    // string changes both.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest,
        content = {
            Text(
                text = stringResource(StringResources.reviewBlock),
                style = AppTheme.typography.title,
                color = AppTheme.colors.primary
            )
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = stringResource(StringResources.reviewBlockDescription),
                style = AppTheme.typography.body,
                color = AppTheme.colors.secondary
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(
                text = stringResource(StringResources.reviewBlockNotice),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.secondary
            )
            Spacer(modifier = Modifier.height(30.dp))
            // Blocking also closes the dialog
            val onBlockClick = remember(onClickBlock, onDismissRequest) {
                {
                    // remember is keyed on both callbacks, so the combined lambda is rebuilt when
                    // either one changes and is otherwise kept across recompositions.
                    onClickBlock()
                    // Dismissal comes second and is not reached if onClickBlock throws.
                    onDismissRequest()
                }
            }
            Text(
                text = stringResource(StringResources.reviewBlock),
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedClickable(
                        shape = RoundedCornerShape(12.dp),
                        onClick = onBlockClick
                    )
                    .background(AppTheme.colors.primary)
                    .padding(15.dp),
                color = AppTheme.colors.onSurface,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.label
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(StringResources.cancel),
                modifier = Modifier
                    .fillMaxWidth()
                    .roundedClickable(
                        shape = RoundedCornerShape(12.dp),
                        onClick = onDismissRequest
                    )
                    .border(BorderStroke(1.dp, AppTheme.colors.divider), RoundedCornerShape(12.dp))
                    .padding(15.dp),
                color = AppTheme.colors.accent,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.label
            )
        }
    )
}
