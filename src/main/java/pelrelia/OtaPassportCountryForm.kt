/*
 * Renders a passport-country picker: a select box shows the chosen region's label, and tapping it
 * opens a modal that lists every region option. Each selection goes into a local copy of the form
 * data, and an effect reports that copy upward with a bring-into-view requester attached.
 */
package pelrelia

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.form.FormField
import app.formlayout.RenleVelFormScaffold
import modals2.ModalBySelectItem
import app.ui.SelectBox
import androidx.compose.foundation.relocation.BringIntoViewRequester
import regions.phone.CountryCatalog

/**
 * 패스포트 국적 폼 컴포저블
 *
 * [formData] 국적 폼 데이터
 * [onValueChange] 폼 데이터 변경 콜백
 */
@Composable
fun OTAPassportCountryFormView(
    modifier: Modifier = Modifier,
    formData: FormField.PassportCountry,
    onValueChange: (FormField.PassportCountry) -> Unit
) {
    val regions = remember {
        CountryCatalog.instance.regionOptions()
    }
    // Keyed on formData, so a new value from the parent replaces any local edits. Selections are
    // written here first.
    val data = remember(formData) {
        mutableStateOf(formData)
    }
    // The same requester is passed to the scaffold and stored in each reported form, which ties
    // them together.
    val validator = remember {
        BringIntoViewRequester()
    }
    val isOpen = remember { mutableStateOf(false) }

    // Runs on first composition and whenever the local data changes, so the parent receives the
    // requester even before any selection.
    LaunchedEffect(data.value) {
        onValueChange(data.value.copy(bringIntoViewRequester = validator))
    }

    RenleVelFormScaffold(
        modifier = modifier,
        validator = validator,
        title = data.value.title,
        footer = {
            if (isOpen.value) {
                ModalBySelectItem(
                    title = data.value.title,
                    selectedIndex = regions.indexOfFirst {
                        // Regions are pairs of a stored value and a display label. A value with no
                        // match gives an index of -1.
                        it.first == data.value.form.value
                    },
                    items = regions.map { it.second },
                    onSelectedItem = { index ->
                        data.value =
                            data.value.copy(form = data.value.form.copy(value = regions[index].first))
                    },
                    onDismiss = { isOpen.value = false }
                )
            }
        },
        content = {
            SelectBox(
                modifier = Modifier.fillMaxWidth(),
                text = regions.find { it.first == data.value.form.value }?.second ?: "",
                placeholder = data.value.placeHolder,
                onClick = { isOpen.value = true }
            )
        }
    )
}
