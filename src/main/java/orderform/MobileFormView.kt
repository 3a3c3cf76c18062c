/*
 * Renders a mobile-number field. A select box shows the chosen country's emoji, and tapping it
 * opens a country picker sheet. Below it, either the Korean or the foreign number form is shown,
 * depending on the selected ISO code. Every change, whether a country pick or an edit in either
 * sub-form, is sent up through onChangeFormData as a copied MobileField carrying this view's
 * remembered BringIntoViewRequester. The only local state is whether the picker is open.
 */
package orderform

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import modals2.ModalBySelectCountry
import app.formlayout.RenleVelFormScaffold
import java.util.Locale
import eltalor.ForeignMobileFormView
import eltalor.KoreanMobileFormView
import app.form2.Field.MobileField
import app.ui.SelectBox

/**
 * 국가 코드를 선택하고, 선택된 국가 코드에 따른 폼을 출력한다.
 * @param[modifier] Modifier 객체
 * @param[formData] 폼 데이터
 * @param[onChangeFormData] 폼 데이터가 변경되었을 때 호출되는 콜백 (폼 데이터를 주면 폼 데이터를 변경할 수 있다.)
 */
@Composable
fun MobileFormView(
    modifier: Modifier = Modifier,
    formData: MobileField,
    onChangeFormData: (MobileField) -> Unit,
) {
    // The requester is remembered, so one instance survives recomposition. It is passed to the
    // scaffold as validator and stamped onto every emitted MobileField, so the scaffold and the
    // field data share the same object.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // countryCodes must not be empty: when no ISO matches, first() throws NoSuchElementException
    // on an empty list.
    val countryCodes = formData.countryCodes
    // 선택된 국가가 목록에 없으면 첫 번째 국가를 사용한다.
    val selectedCountry = countryCodes.find { it.iso == formData.countryIsoForm.value } ?: countryCodes.first()
    // Only the select box click sets this to true, and only the sheet's onDismiss sets it back to
    // false; picking an item does not close the sheet here.
    var isExpanded by remember { mutableStateOf(false) }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = bringIntoViewRequester,
        title = formData.defaultField.title,
        subtitle = formData.defaultField.description,
        content = {
            // 국가 코드를 선택하는 모달 시트
            if (isExpanded) {
                // onSelectedItem gets an index into this same countryCodes list. For example,
                // index 2 writes countryCodes[2].iso into countryIsoForm, and the next
                // recomposition resolves that country as selectedCountry.
                ModalBySelectCountry(
                    selected = selectedCountry,
                    countryCodes = countryCodes,
                    onSelectedItem = { countryIndex ->
                        onChangeFormData(
                            formData.copy(
                                countryIsoForm = formData.countryIsoForm.copy(value = countryCodes[countryIndex].iso),
                                bringIntoViewRequester = bringIntoViewRequester
                            )
                        )
                    },
                    onDismiss = {
                        isExpanded = false
                    }
                )
            }
        },
        footer = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = selectedCountry.emoji,
                enabled = !formData.defaultField.isReadOnly,
                onClick = { isExpanded = true },
            )

            // 선택된 국가 코드에 따른 폼 출력
            if (selectedCountry.iso == Locale.KOREA.country) {
                // Korea is matched by comparing the ISO code with Locale.KOREA.country ("KR"). Any
                // other code goes to the foreign form, including the fallback first entry.
                KoreanMobileFormView(
                    formData = formData,
                    onChangeFormData = { newTextField ->
                        onChangeFormData(
                            newTextField.copy(
                                // 이 뷰에서 기억한 bringIntoViewRequester를 유지한다.
                                bringIntoViewRequester = bringIntoViewRequester
                            )
                        )
                    }
                )
            } else {
                ForeignMobileFormView(
                    formData = formData,
                    onChangeFormData = { newTextField ->
                        onChangeFormData(
                            newTextField.copy(
                                // 이 뷰에서 기억한 bringIntoViewRequester를 유지한다.
                                bringIntoViewRequester = bringIntoViewRequester
                            )
                        )
                    }
                )
            }
        }
    )
}
