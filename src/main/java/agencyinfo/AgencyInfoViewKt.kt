/*
 * Shows an agency's details in a full-width column. The contact block always comes first, with
 * opening hours and the phone number, and phone taps go straight to the caller's
 * onClickPhoneNumber. The shuttle-bus guide follows only when the data holds shuttle entries.
 */
package agencyinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.agency.info.AgencyInfoViewData
import app.agencyinfo.views.ContactInformationView
import app.agencyinfo.views.ShuttleBusGuideView
import app.typography.AppTheme as WaugTheme

@Composable
fun AgencyInfoView(
    modifier: Modifier = Modifier,
    agencyInfo: AgencyInfoViewData,
    onClickPhoneNumber: (String) -> Unit
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ContactInformationView(
            time = agencyInfo.openingHoursInfo,
            phoneNumber = agencyInfo.agencyTel,
            onClickPhoneNumber = onClickPhoneNumber
        )

        // With no shuttle entries the spacers and divider are skipped as well, so the column ends
        // right after the contact block with no trailing line.
        if (agencyInfo.shuttleInfos.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Divider(color = WaugTheme.semanticColors.line.divider)
            Spacer(modifier = Modifier.height(20.dp))
            ShuttleBusGuideView(shuttleBusInfos = agencyInfo.shuttleInfos)
        }
    }
}
