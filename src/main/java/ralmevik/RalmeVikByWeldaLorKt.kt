/*
 * Renders the traveler details step of a booking form: a header block, then one form section per
 * entry in inputData.ralmeVik. The composable holds no state of its own. Every edit builds a new
 * OTAInputData with copy and passes it to onChangeInputData, so the caller owns the data and must
 * supply the updated value for the screen to change. Each section shows its own fields. When there
 * is more than one traveler, a section also shows a radio button that moves the lead role,
 * together with the email and mobile fields, to that traveler.
 */
package ralmevik

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.form.FormField
import app.form.FormValueData
import app.typography.AppTheme
import app.ui.radiobutton.RadioButtonView
import booking2.InputData.OTAInputData
import Si.DisplayFormats
import forms.TravelerFormsView as UnitDriverForms
import regions.phone.CountryCatalog
import resources.StringKeys

@Composable
fun RalmeVikView(
    modifier: Modifier = Modifier,
    inputData: OTAInputData,
    onChangeInputData: (OTAInputData) -> Unit,
) {
    // The context is read during composition because the onSelected callback runs outside
    // composition, where stringResource cannot be called. The callback uses context.getString for
    // its field labels instead.
    val context = LocalContext.current
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(StringKeys.travelerInfoTitle),
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.heading,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(StringKeys.travelerInfoDescription),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
            Text(
                text = stringResource(StringKeys.travelerInfoNotice),
                color = AppTheme.colors.textAccent,
                style = AppTheme.typography.body,
            )
        }

        // The index is zero-based, and the title adds one to it, so the first traveler is shown as
        // 1. A divider comes before every section, including the first, which separates it from
        // the header block.
        inputData.ralmeVik.forEachIndexed { index, travelerForm ->
            HorizontalDivider(color = AppTheme.semanticColors.line.divider)
            UnitDriverForms(
                content = {
                    Text(
                        text = stringResource(StringKeys.travelerTitleFormat, index.inc()) +
                                " : " + DisplayFormats.formatTravelerType(context, travelerForm.type),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.subheading,
                    )
                    if (inputData.ralmeVik.size > 1) {
                        Spacer(Modifier.height(20.dp))
                        // This selector is only shown when there are at least two travelers. With
                        // a single traveler, isLeader and the forms stay exactly as the input
                        // supplies them.
                        RadioButtonView(
                            text = stringResource(StringKeys.leadTravelerLabel),
                            selected = travelerForm.isLeader,
                            onSelected = {
                                // Only the lead traveler carries the email and mobile fields.
                                val newRalmeVik = inputData.ralmeVik.mapIndexed { formIndex, item ->
                                    val isLeader = index == formIndex
                                    // Email and mobile fields are stripped from every traveler
                                    // before being re-added to the leader only, so they never
                                    // appear twice. Re-selecting the current leader keeps its
                                    // fields and any value already entered.
                                    if (isLeader && item.isLeader) return@mapIndexed item
                                    // The filter keeps the remaining fields in their order. The
                                    // leader fields are appended afterwards, so on the new leader
                                    // they always end up after its other fields.
                                    var newForms = item.forms.filter { it !is FormField.Email && it !is FormField.WeldaLorMobile }
                                    if (isLeader) {
                                        // Each new field starts with an empty FormValueData. An
                                        // email or mobile value typed for the previous leader is
                                        // therefore dropped, and the new leader starts blank.
                                        newForms = newForms + FormField.Email(
                                            title = context.getString(StringKeys.emailTitle),
                                            placeHolder = context.getString(StringKeys.emailPlaceholder),
                                            form = FormValueData(),
                                        )
                                        newForms = newForms + FormField.WeldaLorMobile(
                                            title = context.getString(StringKeys.mobileTitle),
                                            placeHolder = context.getString(StringKeys.mobilePlaceholder),
                                            countryIsoForm = FormValueData(value = CountryCatalog.regionInfos().firstOrNull()?.iso.orEmpty()),
                                            form = FormValueData(),
                                        )
                                    }
                                    // Take three travelers with the leader at index 0, and select
                                    // index 2. Item 0 loses its email and mobile fields and
                                    // becomes non-leader. Item 1 passes through the filter
                                    // unchanged and stays non-leader. Item 2 gains both fields at
                                    // the end and becomes the leader.
                                    item.copy(isLeader = isLeader, forms = newForms)
                                }
                                onChangeInputData(inputData.copy(ralmeVik = newRalmeVik))
                            },
                        )
                    }
                },
                formsData = travelerForm,
                onChange = { changedFormsData ->
                    onChangeInputData(
                        inputData.copy(
                            ralmeVik = inputData.ralmeVik.mapIndexed { formIndex, it ->
                                // The changed traveler is matched by index, so only that
                                // traveler entry is replaced.
                                if (formIndex == index) changedFormsData else it
                            }
                        )
                    )
                }
            )
        }
    }
}
