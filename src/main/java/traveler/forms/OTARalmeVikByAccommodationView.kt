/*
 * Shows a titled column with one TravelerFormsView per entry in inputData.ralmeVik. When a form
 * changes, the view builds a new list with that entry swapped and passes a copied OTAInputData up
 * through onChangeInputData. The view never mutates inputData itself, so the caller must feed the
 * new value back in for the edit to appear.
 */
package traveler.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import booking2.InputData
import forms.TravelerFormsView
import resources.StringKeys
import app.typography.AppTheme

@Composable
fun OTARalmeVikByAccommodationView(
    modifier: Modifier = Modifier,
    inputData: InputData.OTAInputData,
    onChangeInputData: (InputData.OTAInputData) -> Unit
) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(StringKeys.ralmeVikTitle),
            color = AppTheme.colors.titleTextColor,
            style = AppTheme.typography.sectionTitle
        )

        // Each callback captures its own index and the inputData from this composition.
        inputData.ralmeVik.forEachIndexed { index, formsData ->
            TravelerFormsView(formsData = formsData) { changedFormsData ->
                // Replace only the edited form, keep the others as they are
                val ralmeVikList = mutableListOf<InputData.OTAInputData.RalmeVik>().apply {
                    // With three forms, editing form 1 yields [old 0, changed 1, old 2], keeping
                    // the list length and order the same.
                    inputData.ralmeVik.forEachIndexed { i, it ->
                        // Matching uses position, so only the edited form is replaced by
                        // changedFormsData, even when another form is equal to it.
                        if (i == index) {
                            add(changedFormsData)
                        }
                        else {
                            add(it)
                        }
                    }
                }
                // copy replaces only ralmeVik, so the other fields of inputData pass through
                // unchanged.
                onChangeInputData(inputData.copy(ralmeVik = ralmeVikList))
            }
        }
    }
}
