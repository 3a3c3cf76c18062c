/*
 * Shows an email entry block made of a caption, an input box and an error line that appears only
 * under one condition. The field keeps no state of its own. The caller owns the text and its
 * validity, gets each edit through onChangeValue, and must pass the new text back as value so that
 * the error check sees it.
 */
package app.auth.inputs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.searchbar.InputBoxView
import app.typography.AppTheme
import auth.AuthStringResources

@Composable
fun EmailInputFieldView(
    modifier: Modifier = Modifier,
    value: String = "",
    isValid: Boolean,
    isReadOnly: Boolean = false,
    onChangeValue: (String) -> Unit
) {

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {

        val emailLabel = stringResource(AuthStringResources.emailLabel)
        Text(
            text = emailLabel,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodySmall,
        )

        Spacer(modifier = Modifier.height(10.dp))



        // The current value goes in as initValue, every edit is forwarded unchanged to the
        // caller's callback, and isReadOnly reaches the box as readOnly.
        InputBoxView(
            modifier = Modifier.fillMaxWidth(),
            initValue = value,
            label = stringResource(AuthStringResources.emailHint),
            readOnly = isReadOnly,
            onChangeValue = { changedValue ->
                onChangeValue(changedValue)
            }
        )

        // Both conditions must hold, so an empty field never shows the error: value "" with
        // isValid false shows nothing, while "ab" with isValid false shows the message. The spacer
        // sits inside the branch, so no gap is left when the message is hidden.
        if (!isValid && value.isNotEmpty()) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(AuthStringResources.emailError),
                color = AppTheme.colors.error,
                style = AppTheme.typography.bodySmall,
            )
        }
    }
}
