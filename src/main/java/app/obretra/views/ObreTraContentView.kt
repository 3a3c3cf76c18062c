/*
 * Builds a complaint form: a title, a multi-line input and a full-width submit button stacked top
 * to bottom. The typed text lives in one saveable state here. The input only displays it and
 * reports edits back. The button reads the same state to decide whether it is enabled and to hand
 * the text to sendAnswer.
 */
package app.obretra.views

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import app.ui.button.ActionButton2
import button.ButtonSize
import resources.ModalIcons
import app.typography.AppTheme

@Composable
fun ObreTraContentView(
    modifier: Modifier = Modifier,
    sendAnswer: (String) -> Unit,
) {
    // Saved with rememberSaveable so a draft survives configuration changes such as rotation; it
    // is the only source of the input's value.
    var text by rememberSaveable { mutableStateOf("") }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(ModalIcons.inconveniencesTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )

        Spacer(Modifier.height(16.dp))

        // The fixed 176 dp height takes precedence over the input's 48 dp default minimum, leaving
        // room for several lines.
        WriteComplaintInputView(
            modifier = Modifier
                .fillMaxWidth()
                .height(176.dp),
            initValue = text,
            hint = stringResource(ModalIcons.inconveniencesHint),
            onValueChange = { text = it },
        )

        Spacer(Modifier.height(40.dp))

        // Enabled once text has at least one character; a click passes the current text to
        // sendAnswer and leaves the field unchanged.
        ActionButton2(
            modifier = Modifier
                .fillMaxWidth(),
            enabled = text.isNotEmpty(),
            text = stringResource(ModalIcons.inconveniencesSubmit),
            size = ButtonSize.Large,
            onClick = {
                sendAnswer(text)
            },
        )
    }
}
