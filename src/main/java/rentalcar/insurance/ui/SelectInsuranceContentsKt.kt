/*
 * Lays out the scrollable body of the insurance selection screen. The inquiry form sits on top,
 * followed by a loading indicator, the insurance list or an empty-state message, and then driver
 * details below a thick divider. It keeps no state of its own: every value arrives as a parameter
 * and every tap goes back through a callback, so the caller owns loading, the list and the driver
 * data.
 */
package rentalcar.insurance.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import emptystate.EmptyStateMessage
import rentalcar.insurance.selection.InsuranceSelectionViewData
import rentalcar.insurance.InsuranceInquiryView
import rentalcar.insurance.driver.DriverInfo
import rentalcar.insurance.driver.DriverInfoView
import rentalcar.insurance.selection.InsuranceSelectionListView as InsuranceSelectionList
import resources.R
import app.typography.AppTheme
import ui.loading.LoadMoreLoading

@Composable
fun selectInsuranceContentsView(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    bottomPadding: Dp,
    title: String?,
    isOver1YearDrivingCareer: Boolean,
    insuranceList: List<InsuranceSelectionViewData>?,
    driverInfo: DriverInfo?,
    onClickSelectBirth: () -> Unit,
    onClickToggleOver1YearDrivingCareer: () -> Unit,
    onClickLookUp: () -> Unit,
    onClickInsuranceTypeDescription: () -> Unit,
    selectedInsurancePosition: (Int) -> Unit,
    selectedPickUpPosition: (Int) -> Unit,
    selectedDropOffPosition: (Int) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .padding(bottom = bottomPadding)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The inquiry form is drawn whatever the loading state, so its inputs and lookup button
        // stay on screen while results load.
        InsuranceInquiryView(
            selectedBirth = title,
            checked = isOver1YearDrivingCareer,
            onClickSelectBirth = onClickSelectBirth,
            onClickToggleOver1YearDrivingCareer = onClickToggleOver1YearDrivingCareer,
            onClickLookUp = onClickLookUp
        )

        // Loading takes priority. While isLoading is true, neither the list nor the empty message
        // is drawn, even if a list is passed in.
        if (isLoading) {
            LoadMoreLoading(modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 50.dp)
            )
        } else {
            // Nothing is shown while the list has not been loaded yet
            insuranceList?.let {
                // A non-null but empty list is told apart from null, which draws nothing here. The
                // empty list shows the empty-state message.
                if (it.isNotEmpty()) {
                    InsuranceSelectionList(
                        viewData = it,
                        onClickInsuranceTypeDescription = onClickInsuranceTypeDescription,
                        selectedInsurancePosition = selectedInsurancePosition
                    )
                } else {
                    EmptyStateMessage(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 50.dp),
                        title = stringResource(R.string.insurance_empty_title),
                        caption = stringResource(R.string.insurance_empty_description)
                    )
                }
            }
        }

        // The divider and driver details appear only when driverInfo is non-null, regardless of
        // the loading or list state.
        driverInfo?.let {
            HorizontalDivider(
                thickness = 10.dp,
                color = AppTheme.semanticColors.border.divider
            )

            DriverInfoView(
                driverInfo = it,
                selectedPickUpPosition = selectedPickUpPosition,
                selectedDropOffPosition = selectedDropOffPosition
            )
        }
    }
}
