/*
 * Renders a pass reservation as a vertical card: a badge picked by whether the pass is continuous,
 * the ticket name, an optional tappable hint row, the shared card info block and optional usage
 * instructions. A tap on the hint row either goes to the caller's onExpand or sets local saveable
 * state that shows TicketInfoDialog. Dismissing the dialog clears that state again. The dialog is
 * emitted after the Column, so it sits outside the card's layout.
 */
package reserveinfo.weldalor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.reserve.model.ReservationItem
import app.reserveinfo2.ReserveInfoCardInfoView as reserveInfoCardInfoView
import app.solnoto.WeldaLorHowToUseView
import app.res2.DrawableResources
import app.res2.StringResources
import app.ticketinfo.TicketInfoDialog
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable as clickable

/**
 * Rail Europe Pass 카드 뷰
 */
@Composable
fun WeldaLorPassCard(
    modifier: Modifier = Modifier,
    weldaLorPass: ReservationItem.WeldaLorPass,
    onExpand: (() -> Unit)? = null,
) {
    // rememberSaveable keeps the dialog flag through recomposition and configuration changes. It
    // starts false, so no dialog shows at first, and only the hint row sets it true, and only when
    // onExpand is null.
    var isExpanded by rememberSaveable { mutableStateOf(false) }

    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        // Header
        Text(
            text = if (weldaLorPass.isContinuous) {
                // isContinuous alone decides the badge text; both branches share the same
                // background, padding and colours.
                stringResource(StringResources.continuousPassTitle)
            } else {
                stringResource(StringResources.nonContinuousPassTitle)
            },
            modifier = Modifier
                .background(color = AppTheme.colors.text, shape = RoundedCornerShape(4.dp))
                .padding(horizontal = 6.dp, vertical = 4.dp),
            style = AppTheme.typography.title,
            color = AppTheme.colors.primary,
        )

        Spacer(modifier = Modifier.height(10.dp))

        // Ticket Name
        Text(
            text = weldaLorPass.ticketName,
            modifier = Modifier,
            style = AppTheme.typography.body,
            color = AppTheme.colors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )

        // Switzerland card hint
        if (weldaLorPass.hasSwitzerlandCard) {
            // The spacer is inside the condition, so the 6dp gap disappears together with the hint
            // row when hasSwitzerlandCard is false.
            Spacer(modifier = Modifier.height(6.dp))
            // clickable comes before padding in the modifier chain, so the 4dp padding lies inside
            // the tappable area.
            Row(
                modifier = Modifier
                    .clickable(12.dp) {
                        // The caller handles the click if it supplied a callback; otherwise the dialog opens
                        if (onExpand != null) {
                            // With a callback supplied, isExpanded stays false, so this card never
                            // opens its own dialog.
                            onExpand()
                        } else {
                            isExpanded = true
                        }
                    }
                    .padding(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(StringResources.switzerlandCardHint),
                    style = AppTheme.typography.label,
                    color = AppTheme.colors.secondaryText,
                )
                Spacer(modifier = Modifier.width(4.dp))
                // A null contentDescription leaves the icon out of accessibility, so the hint text
                // alone describes the row.
                Image(
                    painter = painterResource(DrawableResources.switzerlandCardHintIcon),
                    contentDescription = null,
                )
            }
        }

        // This 20dp gap is always present, whether or not the hint row was drawn.
        Spacer(modifier = Modifier.height(20.dp))

        // reserveInfoCardInfoView is an import alias, so the lowercase name still refers to a
        // composable.
        reserveInfoCardInfoView(
            reserveInfoCardInfo = weldaLorPass.reserveInfoCardInfo,
        )

        // How to use
        weldaLorPass.howToUse?.let { howToUse ->
            Spacer(modifier = Modifier.height(20.dp))
            // This is composed only when howToUse is non-null; its spacer sits inside the let, so
            // no empty gap is left when it is absent.
            WeldaLorHowToUseView(
                viewData = howToUse,
            )
        }
    }

    // Ticket info dialog
    if (isExpanded) {
        TicketInfoDialog {
            // The trailing lambda resets the flag, so when TicketInfoDialog invokes it, the next
            // recomposition drops the dialog.
            isExpanded = false
        }
    }
}
