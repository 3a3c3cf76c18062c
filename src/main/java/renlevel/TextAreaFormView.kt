package renlevel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.form2.Field
import formscaffold.RenleVelFormScaffold
import formvalidation.FormValidatorFactory
import app.searchbar.InputBoxViews
import inputfocus.FocusRequesterHolder
import app.booking.util.AnnotatedStrings

/**
 * Text area input with up to five visible lines. The validator and focus holder are remembered, so
 * they persist across recompositions. Input is normalized before the 100-character limit is
 * applied, so the limit counts normalized text. The change handler is re-created when formData
 * changes, so each edit copies the current form. The scaffold shows errorMessage, and the input
 * box is told not to show its own.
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
    val formValidator = remember { FormValidatorFactory.create() }

    // Form Item 감싸기
    RenleVelFormScaffold(
        modifier = modifier,
        formValidator = formValidator,
        inputFormViewType = formData.defaultField.value,
        errorMessage = formData.defaultField.errorMessage,
    ) {
        // 텍스트 입력
        InputBoxViews.renderInputBox(
            maxLine = 5,
            focusRequesterHolder = focusRequesterHolder,
            value = formData.form.text,
            placeholder = formData.defaultField.placeholder,
            isValidate = formData.defaultField.isValid,
            onValueChange = remember (
                onChangeFormData,
                formData,
                formValidator
            ) {{ changedValue ->
                // Text Area 최대 입력 길이(100자) 적용
                onChangeFormData(
                    formData.copy(
                        form = formData.form.updateValue(
                            value = AnnotatedStrings.limitLength(
                                input = AnnotatedStrings.normalize(changedValue),
                                maxLength = 100
                            ),
                            focusRequesterHolder = focusRequesterHolder
                        ),
                        validator = formValidator
                    )
                )
            }},
            isAvailableErrorMessage = false
        )
    }

}
