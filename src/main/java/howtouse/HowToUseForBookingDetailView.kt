package howtouse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.button.ActionButton2
import app.ui.edgetoedge.roundedRippleClickable
import button.ButtonSize
import resources.R

/** The address the print-at-home pass is activated at, as the point-to-point tickets use it. */
private const val ACTIVATE_PASS_URL = "https://www.activateyourpass.com/"

/**
 * How to use a booked rail pass, by its ticketing option code: mobile pass (opened in Rail
 * Planner), mobile ticket, ticketless (codes to copy), ticket at departure, or print at home
 * (voucher download when [enableDownloadVouchers], then online activation). An unknown or empty
 * code draws nothing, as the booking has no way of use to show yet.
 */
@Composable
fun howToUseForBookingDetailView(
    modifier: Modifier = Modifier,
    howToUse: HowToUse,
    enableDownloadVouchers: Boolean,
    onClickCopyCode: (String) -> Unit,
    onClickDownloadVouchers: (List<String>) -> Unit,
    onClickRailPlanner: () -> Unit,
    handleUrl: (String) -> Unit,
) {
    val (typeRes, guideRes) = when (howToUse.ticketingOptionCode) {
        "MPASS" -> R.string.pass_how_to_use_mpass to R.string.pass_how_to_use_mpass_guide
        "ETK" -> R.string.pass_how_to_use_etk to R.string.pass_how_to_use_etk_guide
        "TICKETLESS" -> R.string.pass_how_to_use_ticketless to R.string.pass_how_to_use_ticketless_guide
        "TOD" -> R.string.pass_how_to_use_tod to R.string.pass_how_to_use_tod_guide
        "PAH" -> R.string.pass_how_to_use_pah to R.string.pass_how_to_use_pah_guide
        else -> return
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.goods_howtouse),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )
        Text(
            text = stringResource(typeRes),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        Text(
            text = stringResource(guideRes),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption
        )
        // The validity reads "continuous" or "travel days" with the pass's duration, when known.
        if (howToUse.validity.duration.isNotEmpty()) {
            Text(
                text = stringResource(
                    if (howToUse.validity.isContinuous) R.string.pass_how_to_use_continuous
                    else R.string.pass_how_to_use_travel_days
                ) + " " + howToUse.validity.duration,
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.caption
            )
        }
        when (howToUse.ticketingOptionCode) {
            "MPASS" -> ActionButton2(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.pass_how_to_use_rail_planner),
                size = ButtonSize.Medium,
                onClick = onClickRailPlanner,
            )

            // Each document of a ticketless pass is a code the traveler shows; a tap copies it.
            "TICKETLESS" -> howToUse.valueDocuments.forEach { code ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = code,
                        modifier = Modifier.weight(1f),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body
                    )
                    Text(
                        text = stringResource(R.string.pass_how_to_use_copy),
                        modifier = Modifier
                            .roundedRippleClickable(radius = 6.dp, onClick = { onClickCopyCode(code) })
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        color = AppTheme.colors.primary,
                        style = AppTheme.typography.caption
                    )
                }
            }

            "PAH" -> {
                // Without documents there is nothing to download, so only the activation is offered.
                if (enableDownloadVouchers && howToUse.valueDocuments.isNotEmpty()) {
                    ActionButton2(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.pass_how_to_use_download_voucher),
                        size = ButtonSize.Medium,
                        onClick = { onClickDownloadVouchers(howToUse.valueDocuments) },
                    )
                }
                ActionButton2(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.pass_how_to_use_activate),
                    size = ButtonSize.Medium,
                    onClick = { handleUrl(ACTIVATE_PASS_URL) },
                )
            }
        }
    }
}
