/*
 * Builds a sign-out confirmation dialog with a title, a filled confirm button and an outlined
 * cancel button stacked vertically. SignOutDialog hands the same onDismissRequest to DialogView
 * and to DialogContent, so any dismissal that DialogView triggers and a tap on cancel both run one
 * callback. The confirm button runs onDismissRequest first and then onClickConfirm. The cancel
 * button only runs onDismissRequest.
 */
package app.dialogs.signout

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.typography.AppTheme as WaugTheme
import app.ui.edgetoedge.roundedRippleClickable
import dialogs.DialogView
import resources.R

@Composable
fun SignOutDialog(
    modifier: Modifier = Modifier,
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit
) {
    // DialogView also gets onDismissRequest, so a caller that only hides the dialog in this
    // callback handles every way of closing it.
    DialogView(
        modifier = modifier,
        onDismissRequest = onDismissRequest
    ) {
        DialogContent(
            onDismissRequest = onDismissRequest,
            onClickConfirm = onClickConfirm
        )
    }
}

@Composable
private fun DialogContent(
    onDismissRequest: () -> Unit,
    onClickConfirm: () -> Unit
) {
    // The title uses the primary colour, and the confirm button below uses the same colour as its
    // fill.
    Text(
        text = stringResource(R.string.sign_out),
        color = WaugTheme.colors.primary,
        style = WaugTheme.typography.title
    )
    Spacer(modifier = Modifier.height(28.dp))
    // Background and ripple both use a 12.dp radius so the ripple stays inside the rounded fill,
    // and padding comes after the clickable so the 16.dp inset is part of the touch target.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = WaugTheme.colors.primary,
                shape = RoundedCornerShape(12.dp)
            )
            .roundedRippleClickable(
                12.dp,
                onClick = {
                    // The dialog is closed before the confirm action runs.
                    onDismissRequest()
                    onClickConfirm()
                }
            )
            .padding(16.dp),
        text = stringResource(R.string.sign_out_confirm),
        color = WaugTheme.colors.background,
        textAlign = TextAlign.Center,
        style = WaugTheme.typography.body
    )
    // The 10.dp gap separates the two buttons, while the 28.dp gap above separates the title from
    // them.
    Spacer(modifier = Modifier.height(10.dp))
    // The cancel button is outlined by a 1.dp border instead of filled, and it never calls
    // onClickConfirm.
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = WaugTheme.colors.border,
                shape = RoundedCornerShape(12.dp)
            )
            .roundedRippleClickable(
                12.dp,
                onClick = onDismissRequest
            )
            .padding(16.dp),
        text = stringResource(R.string.cancel),
        color = WaugTheme.colors.onSurface,
        textAlign = TextAlign.Center,
        style = WaugTheme.typography.body
    )
}
