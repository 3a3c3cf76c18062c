/*
 * Renders an agency's detail block for a rental car: the agency name as a heading, an optional
 * introduction, a divider, and then the contact section drawn by AgencyInfoView. Phone-number taps
 * are not handled here; the callback is passed straight down to AgencyInfoView.
 */
package app.carrental.agency

import agencyinfo.AgencyInfoView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rental.cardetail.RentalCarCarDetailViewData
import app.typography.AppTheme

/**
 * The caller's modifier applies only to the outer Column, with full width and 16dp horizontal and
 * 30dp vertical padding added after it.
 */
@Composable
internal fun CarDetailAgencyInfoView(
    modifier: Modifier = Modifier,
    agencyInfo: RentalCarCarDetailViewData.AgencyInfo,
    onClickPhoneNumber:(String) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The inner Column groups the name and introduction, so the spacer and divider below
        // follow the whole text block.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = agencyInfo.name,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.heading,
            )
            // This 10dp gap is emitted even when the introduction is empty, so space stays below
            // the name.
            Spacer(modifier = Modifier.height(10.dp))

            // An empty introduction skips the Text entirely rather than rendering a blank line.
            if (agencyInfo.introduction.isNotEmpty()) {
                Text(
                    text = agencyInfo.introduction,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body,
                )
            }
        }

            Spacer(modifier = Modifier.height(20.dp))
            // The divider sits between a 20dp gap above and a 16dp gap below.
            Divider(
                color = AppTheme.semanticColors.line.divider,
            )
            Spacer(modifier = Modifier.height(16.dp))

            AgencyInfoView(
                agencyInfo = agencyInfo.agencyInfoViewData,
                onClickPhoneNumber = onClickPhoneNumber,
            )
        }
}
