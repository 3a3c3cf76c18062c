/*
 * Renders a booking's travelers as a titled list of expandable cards, one per traveler, each with
 * a header (leader badge, name, status, arrow) and a details section of key/value rows plus an
 * optional refund button. TravelersInfoView loops over the list and builds a TravelerView for each
 * entry. It turns each card's parameterless click into a call with that traveler's travelerId
 * through onTravelerClick. The refund button shown, and whether it reaches the click callback, is
 * chosen from the traveler's refundAbleType string.
 */
package travelers

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.keyvalues.keyValueListView as KeyValueViews
import app.keyvalue.KeyValueViewData
import app.ui.button.ActionButton
import app.ui.button.base.CustomColorButton as BorderButton
import button.ButtonSize
import app.ui.components.ExpendableScaffold
import ui.status.statusColor as statusColorOf
import app.typography.AppTheme
import booking.mivevan.viewdata.BookingDetailByWeldaLorPassViewData
import resources.DrawableResources
import resources.StringResources

@Composable
fun TravelersInfoView(
    modifier: Modifier = Modifier,
    travelersInfo: List<BookingDetailByWeldaLorPassViewData.Traveler>,
    onClick: (Long) -> Unit,
) {
    // The title sits outside the background-colored column, so only the traveler cards share that
    // background; an empty list still shows the title and an empty padded block.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringResources.travelersInfoTitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.colors.primary,
            style = AppTheme.typography.title,
        )
        // spacedBy(8.dp) inserts the gap only between cards, so a single traveler gets no extra
        // gap.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.background)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each card gets its own lambda that captures its traveler, so a click always reports
            // that card's travelerId rather than the last one in the list.
            travelersInfo.forEach { traveler ->
                TravelerView(
                    traveler = traveler,
                    onClick = { onTravelerClick(onClick, traveler) },
                )
            }
        }
    }
}

@Composable
fun TravelerView(modifier: Modifier = Modifier, traveler: BookingDetailByWeldaLorPassViewData.Traveler, onClick: () -> Unit) {
    // Computed once per composition from the status type and used only to color the status text in
    // the header.
    val statusColor = statusColorOf(traveler.status.type)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ExpendableScaffold(
            modifier = Modifier
                .background(AppTheme.colors.surface, RoundedCornerShape(12.dp))
                .padding(24.dp),
            header = { rotation ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the badge and name all width left after the status text and
                    // arrow, so long names wrap instead of pushing the status off the row.
                    Column(
                        modifier = Modifier.weight(1f)
                    ) {
                        // The badge and the 6.dp spacer under it appear only for the leader, so
                        // other travelers' names start at the top of the column.
                        if (traveler.isLeader) {
                            Text(
                                text = stringResource(StringResources.leader),
                                modifier = Modifier
                                    .background(AppTheme.colors.primary, RoundedCornerShape(4.dp))
                                    .padding(horizontal = 6.dp, vertical = 4.dp),
                                color = AppTheme.colors.surface,
                                style = AppTheme.typography.caption,
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                        }
                        Text(
                            text = traveler.name,
                            modifier = Modifier.fillMaxWidth(),
                            color = AppTheme.colors.primary,
                            style = AppTheme.typography.body,
                        )
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = traveler.status.status,
                        color = statusColor,
                        textAlign = TextAlign.End,
                        style = AppTheme.typography.small,
                    )

                    // The arrow turns by the angle the scaffold hands to its header
                    Image(
                        painter = painterResource(DrawableResources.arrowDown),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(6.dp)
                            .rotate(rotation),
                    )
                }
            },
            content = {
                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 20.dp),
                    color = AppTheme.strokes.divider.color,
                )
                val keyValues = buildList {
                    // Rows keep a fixed order: last name, first name, birth date, gender, optional
                    // passport, nationality.
                    add(KeyValueViewData(stringResource(StringResources.lastName), traveler.lastName))
                    add(KeyValueViewData(stringResource(StringResources.firstName), traveler.firstName))
                    add(KeyValueViewData(stringResource(StringResources.birthDate), traveler.birthday))
                    add(KeyValueViewData(stringResource(StringResources.gender), traveler.gender))
                    // Copying to a local val lets the null check smart-cast it to non-null for the
                    // add call.
                    val passportNumber = traveler.passportNumber
                    // A null passport drops just that row, so a card shows 5 rows without a
                    // passport and 6 with one.
                    if (passportNumber != null) {
                        add(KeyValueViewData(stringResource(StringResources.passportNumber), passportNumber))
                    }
                    add(KeyValueViewData(stringResource(StringResources.nationality), traveler.nationality))
                }
                KeyValueViews(list = keyValues)
                // Refund action depends on the traveler's refund state
                when (traveler.refundAbleType) {
                    "MANUAL" -> {
                        // Each branch adds its own 20.dp spacer, so an unmatched refundAbleType
                        // leaves no gap below the rows; the match is exact and case-sensitive, so
                        // "manual" falls to else.
                        Spacer(modifier = Modifier.height(20.dp))
                        // MANUAL, AUTO and REFUNDED all wire the card's onClick, so from
                        // TravelersInfoView each of them reports the traveler's id; only the label
                        // differs.
                        ActionButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(StringResources.refundManual),
                            size = ButtonSize.Medium,
                            onClick = onClick,
                        )
                    }
                    "REFUND_REQUESTED" -> {
                        Spacer(modifier = Modifier.height(20.dp))
                        // REFUND_REQUESTED is the only state whose button cannot reach onClick: it
                        // is disabled and its handler does nothing, drawn as an outlined,
                        // transparent button in the secondary color.
                        BorderButton(
                            modifier = Modifier.fillMaxWidth(),
                            size = ButtonSize.Medium,
                            enabled = false,
                            text = stringResource(StringResources.refundRequested),
                            textColor = AppTheme.colors.secondary,
                            backgroundColor = Color.Transparent,
                            borderColor = AppTheme.colors.outline,
                            onClick = {},
                        )
                    }
                    "AUTO" -> {
                        Spacer(modifier = Modifier.height(20.dp))
                        ActionButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(StringResources.refundAuto),
                            size = ButtonSize.Medium,
                            onClick = onClick,
                        )
                    }
                    "REFUNDED" -> {
                        Spacer(modifier = Modifier.height(20.dp))
                        ActionButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(StringResources.refunded),
                            size = ButtonSize.Medium,
                            onClick = onClick,
                        )
                    }
                    else -> Unit
                }
            },
        )
    }
}

/**
 * Adapts the list-level (Long) -> Unit callback to a single traveler by passing that traveler's
 * travelerId; kept private so only TravelersInfoView builds card clicks this way.
 */
private fun onTravelerClick(
    onClick: (Long) -> Unit,
    traveler: BookingDetailByWeldaLorPassViewData.Traveler,
) {
    onClick(traveler.travelerId)
}
