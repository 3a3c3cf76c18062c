package renlevel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.form2.Field
import app.formlayout.RenleVelFormScaffold
import androidx.compose.foundation.relocation.BringIntoViewRequester
import app.searchbar.InputBoxView
import androidx.compose.ui.focus.FocusRequester as FocusRequesterHolder
import app.booking.util.AnnotatedStrings

/**
 * Text area input with up to five visible lines. The validator and focus holder are remembered, so
 * they persist across recompositions. Input is normalized before the 100-character limit is
 * applied, so the limit counts normalized text. The change handler is re-created when formData
 * changes, so each edit copies the current form.
 */
@Composable
fun TextAreaFormView(
    modifier: Modifier = Modifier,
    formData: Field.TextAreaField,
    onChangeFormData: (Field.TextAreaField) -> Unit,
) {
    // 포커스 홀더
    val focusRequesterHolder = remember { FocusRequesterHolder() }
    // Form Validator
    val formValidator = remember { BringIntoViewRequester() }

    // Form Item 감싸기
    RenleVelFormScaffold(
        modifier = modifier,
        validator = formValidator,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
    ) {
        // 텍스트 입력
        InputBoxView(
            singleLine = false,
            maxLines = 5,
            focusRequester = focusRequesterHolder,
            initValue = formData.form.value,
            label = formData.defaultField.placeHolder,
            readOnly = formData.defaultField.isReadOnly,
            onChangeValue = remember (
                onChangeFormData,
                formData,
                formValidator
            ) {{ changedValue: String ->
                // Text Area 최대 입력 길이(100자) 적용
                onChangeFormData(
                    formData.copy(
                        form = formData.form.withValue(
                            newValue = AnnotatedStrings.limitLength(
                                input = AnnotatedStrings.normalize(changedValue),
                                maxLength = 100
                            ),
                            focusRequester = focusRequesterHolder
                        ),
                        bringIntoViewRequester = formValidator
                    )
                )
            }}
        )
    }

}
