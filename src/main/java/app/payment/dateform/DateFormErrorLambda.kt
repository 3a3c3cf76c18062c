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

/** Content of [DateFormComposables.dateFormErrorLambda]. */
object DateFormErrorLambda {
    @Composable
    fun render() {
        // Starts from futureDateField, the value the view below gets, so the text below matches
        // the form until a change.
        val formData = remember {
            mutableStateOf(FormFieldDefaults.futureDateField)
        }

        Column(modifier = Modifier.padding(10.dp)) {
            // This view gets futureDateField; its first onFormChanged value replaces the
            // state above.
            DateFormView(
                formData = FormFieldDefaults.futureDateField,
                onFormChanged = {
                    formData.value = it
                }
            )
            Spacer(modifier = Modifier.height(20.dp))
            Column {
                Text(
                    text = "formValue - ${formData.value.text}\nformIsValid - ${formData.value.isValid}"
                )
            }
        }
    }
}
