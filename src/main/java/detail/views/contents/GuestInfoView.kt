/*
 * Renders a guest information section inside a padded full-width column: a title, a divider, then
 * a single key-value list. Every guest contributes its name, phone and email rows, which are
 * flattened into one list in guest order.
 */
package detail.views.contents

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.keyvalue.KeyValueViewData
import app.keyvalues.keyValueListView
import app.res3.R
import app.typography.AppTheme
import booking.BookingDetailByAccommodationViewData

/**
 * The caller's modifier comes first, and full width and padding are appended to it. An empty
 * guestInfo still shows the title and divider, with an empty list below them.
 */
@Composable
fun GuestInfoView(
    modifier: Modifier = Modifier,
    guestInfo: List<BookingDetailByAccommodationViewData.GuestInfo>,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.guest_info_title),
            color = AppTheme.colors.primaryText,
            style = AppTheme.typography.titleSmall,
        )
        Divider(
            modifier = Modifier
                .padding(vertical = 20.dp),
            color = AppTheme.semanticColors.border.divider
        )
        // Rebuilt on each recomposition from the current guestInfo, so no rows carry over between
        // calls.
        val keyValues = mutableListOf<KeyValueViewData>()
        // Each guest adds three rows in the fixed order name, phone, email. Two guests yield six
        // rows, with the keys repeated.
        guestInfo.forEach { guest ->
            keyValues.addAll(
                listOf(
                    KeyValueViewData(
                        key = stringResource(R.string.guest_info_name),
                        value = guest.name
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.guest_info_phone),
                        value = guest.phone
                    ),
                    KeyValueViewData(
                        key = stringResource(R.string.guest_info_email),
                        value = guest.email
                    )
                )
            )
        }
        // Receives the combined rows of all guests in one call.
        keyValueListView(
            list = keyValues
        )
    }
}
