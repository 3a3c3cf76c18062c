/*
 * Renders an insurance picker with three parts: a titled selection field listing each option's
 * name, a tappable row that opens the insurance-type explanation, and a rounded card with the
 * chosen option's details when that option has a description. The chosen index is kept in a
 * MutableIntState held by rememberSaveable, starting at 0. The picker's callback writes the index
 * through selectInsurance, which also passes it on to the caller. The card reads the same state,
 * so a new choice recomposes it with the new option's details.
 */
package rentalcar.insurance.selection

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.typography.AppTheme
import app.ui.edgetoedge.backgroundWithRadius
import app.ui.edgetoedge.roundedRippleClickable
import resources.IconResources
import resources.StringResources
import selection.reserve.SelectedInputFieldView

@Composable
fun InsuranceSelectionListView(
    modifier: Modifier = Modifier,
    viewData: List<InsuranceSelectionViewData>,
    onClickInsuranceTypeDescription: () -> Unit,
    selectedInsurancePosition: (Int) -> Unit
) {
    // Created once and kept across recompositions, so a choice made in the picker is not reset
    // when this composable runs again.
    val selectedIndexState = rememberSaveable { createSelectedIndexState() }
    Column(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.padding(vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The titles come from viewData in list order, so the position the field reports back
            // is also an index into viewData.
            SelectedInputFieldView(
                title = stringResource(StringResources.insuranceSelectionTitle),
                contentsTitles = viewData.map { it.name },
                selectedPosition = {
                    selectedIndexState.selectInsurance(
                        selectedInsurancePosition = selectedInsurancePosition,
                        it
                    )
                })
            Spacer(modifier = Modifier.height(12.dp))
            // The clickable modifier comes before padding, so the ripple and the touch area
            // include the 12 by 6 dp padding around the text and icon.
            Row(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .roundedRippleClickable(4.dp, onClick = onClickInsuranceTypeDescription)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(StringResources.insuranceTypeDescription),
                    color = AppTheme.colors.text,
                    style = AppTheme.typography.body
                )
                Spacer(modifier = Modifier.width(4.dp))
                Image(
                    painter = painterResource(IconResources.descriptionIcon),
                    contentDescription = null
                )
            }
        }
        // Requires the selected index to exist in viewData; at the initial 0 the list needs at
        // least one entry. With mapper output, entry 0 is the default option whose description is
        // null, so no card shows until another option is picked.
        viewData[selectedIndexState.getSelectedIndex()].description?.let {
            Column(
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .fillMaxWidth()
                    .backgroundWithRadius(
                        radius = 12.dp,
                        brush = SolidColor(AppTheme.colors.surface)
                    )
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Shows four key/value rows in fixed order: condition, limit amount, excess and
                // shutdown compensation.
                keyValueListView(
                    modifier = Modifier.fillMaxWidth(),
                    list = listOf(
                        KeyValueViewData(
                            key = stringResource(StringResources.conditionTitle),
                            value = it.condition
                        ),
                        KeyValueViewData(
                            key = stringResource(StringResources.limitAmountTitle),
                            value = it.limitAmount
                        ),
                        KeyValueViewData(
                            key = stringResource(StringResources.excessTitle),
                            value = it.excess
                        ),
                        KeyValueViewData(
                            key = stringResource(StringResources.shutdownCompensationTitle),
                            value = it.shutdownCompensation
                        )
                    )
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The free-form note sits under the rows in the secondary text colour and caption
                // style.
                Text(
                    text = it.extraExplanation,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Starts at 0, so the first entry in viewData is selected before any user choice.
 */
fun createSelectedIndexState(): MutableIntState = mutableIntStateOf(0)

/**
 * Updates the local state before notifying the caller, so the card follows the choice whatever the
 * callback does with it.
 */
fun MutableIntState.selectInsurance(
    selectedInsurancePosition: (Int) -> Unit,
    index: Int
) {
    setSelectedIndex(index)
    selectedInsurancePosition(index)
}

/**
 * Reading intValue inside composition subscribes the caller to later changes of the index.
 */
fun MutableIntState.getSelectedIndex() = intValue

fun MutableIntState.setSelectedIndex(index: Int) {
    intValue = index
}
