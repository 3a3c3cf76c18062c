/*
 * Shows a status notice for a seat class offer, picking the layout by matching the offerStatus
 * string. "UNKNOWN_SEAT" shows one message in a rounded, bordered panel. "EXTERNAL_RESERVATION"
 * shows a title, a subtitle and description row, and an underlined button. Any other status shows
 * nothing. Tapping the button calls openTicketShop with the context read during composition, and
 * that function passes a fixed URL to the imported openUrl extension, aliased as openBrowser.
 */
package Vl

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.res2.StringResources
import button.TextButtonView
import app.ui.edgetoedge.roundedBackground
import app.typography.AppTheme
import app.booking.util.openUrl as openBrowser

@Composable
fun SeatClassOfferStatusView(modifier: Modifier = Modifier, offerStatus: String) {

    // The context is read here, in composable scope, because LocalContext.current cannot be read
    // inside the click lambda, which is not composable but still needs the context.
    val context = LocalContext.current

    // Only these two exact strings match, and there is no else branch, so any other value,
    // including an empty string, emits no UI at all.
    when(offerStatus) {
        "UNKNOWN_SEAT" ->{
            Column(modifier = modifier.fillMaxWidth()) {
                // The caller's modifier goes on the outer Column, and the panel starts from a
                // fresh Modifier, so the caller's sizing or padding is not applied twice.
                // roundedBackground comes before padding, so the 20dp by 14dp inset falls inside
                // the border.
                Row(modifier = Modifier.fillMaxWidth().roundedBackground(
                        radius = 12.dp,
                        backgroundColor = AppTheme.colors.backgroundLight,
                        borderColor = AppTheme.colors.borderLight
                    ).padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(StringResources.unknownSeatMessage),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body
                    )
                }
            }
        }
        "EXTERNAL_RESERVATION" -> {
            Column(modifier.fillMaxWidth()) {
                // This uses the same panel styling as the unknown-seat branch, but as a Column, so
                // the title, row and button stack vertically with 7dp gaps.
                Column(modifier = Modifier.fillMaxWidth()
                    .roundedBackground(
                        radius = 12.dp,
                        backgroundColor = AppTheme.colors.backgroundLight,
                        borderColor = AppTheme.colors.borderLight
                    ).padding(horizontal = 20.dp, vertical = 14.dp)) {

                    Text(
                        text = stringResource(StringResources.externalReservationTitle),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.body
                    )

                    Spacer(modifier = Modifier.height(7.dp))

                    // The subtitle and description sit on one line with a 4dp gap, and the Row
                    // does not wrap, so long strings compete for the same width.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(
                            text = stringResource(StringResources.externalReservationSubtitle),
                            color = AppTheme.colors.textAccent,
                            style = AppTheme.typography.subtitle
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Text(
                            text = stringResource(StringResources.externalReservationDescription),
                            color = AppTheme.colors.textTertiary,
                            style = AppTheme.typography.caption
                        )
                    }

                    Spacer(modifier = Modifier.height(7.dp))

                    // The trailing lambda is the click handler. The icon is tinted with the same
                    // primary color as the label, so the text and the icon below it match.
                    TextButtonView(
                        text = stringResource(StringResources.ticketShopButtonText),
                        labelColor = AppTheme.colors.primary,
                        isUnderline = true,
                        iconBelow = {
                            Image(
                                painter = painterResource(DrawableResources.ticketShopButtonIcon),
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(AppTheme.colors.primary)
                            )
                        }
                    ) {
                        openTicketShop(context)
                    }
                }
            }
        }
    }
}

/**
 * Needs a Context because openBrowser is an extension on Context, and whatever that extension does
 * when no browser can handle the URL applies here as well.
 */
fun openTicketShop(context: Context) {
    val url = "https://www.sbb.ch/ticketshop/b2c/adw.do?sprache=en&artikelnummer=1993"
    context.openBrowser(url)
}
