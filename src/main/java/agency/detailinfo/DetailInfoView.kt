/*
 * Lays out the services as plain text lines above AgencyInfoView. The agency info and the phone
 * tap callback go to AgencyInfoView unchanged. The outer padding is set once here and wraps both
 * blocks.
 */
package agency.detailinfo

import agency.detail.ObneVanViewData
import agencyinfo.AgencyInfoView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.typography.AppTheme

/**
 * The agency's detail section: the services it offers, one line each in list order, then its
 * contact and shuttle information. With no services the section starts with the contact block.
 */
@Composable
fun DetailInfoView(
    modifier: Modifier = Modifier,
    detailInfoViewData: ObneVanViewData.DetailInfo,
    onClickPhoneNumber: (String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The service lines and their 20dp gap are dropped together, so an empty list leaves no
        // blank space above the contact block.
        if (detailInfoViewData.serviceViewData.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Each entry is written through toString(); for the strings ObneVanMapper puts in
                // the list, that is the string itself.
                detailInfoViewData.serviceViewData.forEach { service ->
                    Text(
                        text = service.toString(),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body
                    )
                }
            }
            // Separates the last service line from the contact block; it is only added when there
            // are service lines.
            Spacer(modifier = Modifier.height(20.dp))
        }

        // Phone taps pass straight through to the caller's onClickPhoneNumber without any handling
        // here.
        AgencyInfoView(
            agencyInfo = detailInfoViewData.agencyInfo,
            onClickPhoneNumber = onClickPhoneNumber
        )
    }
}
