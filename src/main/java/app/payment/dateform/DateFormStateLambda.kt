/*
 * Shows a date form seeded with pastDateField and, below it, the latest value that form reported,
 * as its text and validity flag.
 */
package app.payment.dateform

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.form2.FormFieldDefaults

/** Content of [DateFormComposables.dateFormStateLambda]. */
object DateFormStateLambda {
    @Composable
    fun render() {
        // Remembered so the reported value survives recomposition; it starts equal to the view's
        // input, so the text agrees with the form before any edit.
        val formData = remember {
            mutableStateOf(FormFieldDefaults.pastDateField)
        }

        Column(modifier = Modifier.padding(10.dp)) {
            DateFormView(
                formData = FormFieldDefaults.pastDateField,
                onFormChanged = {
                    formData.value = it
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            Column {
                // Reads formData.value, so each onFormChanged update recomposes this text with the
                // new text and isValid.
                Text(
                    text = "formValue - ${formData.value.text}\nformIsValid - ${formData.value.isValid}"
                )
            }
        }
    }
}
