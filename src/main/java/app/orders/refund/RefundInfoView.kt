/*
 * Draws the refund section of an order detail as one column: a title and divider, then a block
 * chosen by matching the refund status string, then an optional policy box and an optional
 * Renbevan notice. Button clicks go back to the caller through onClickRefund with the current
 * status. Policy links and images go to handleLink and onShowImage. Gaps between blocks are
 * decided from the status and policy fields, not from what was actually drawn.
 */
package app.orders.refund

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.orderhistory.OrderHistoryDetailByActivityViewData.RefundInfo
import app.orders.renbevan.RenbevanRefundNotice
import app.res.StringIds
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.components.WebViewContentView
import app.typography.AppTheme
import app.res.StringIds as Ids

/**
 * Stacks a title, a block chosen by refund status, an optional HTML policy and an optional Renbevan
 * notice, in that order.
 */
@Composable
fun RefundInfoView(
    modifier: Modifier = Modifier,
    refundInfo: RefundInfo,
    onClickRefund: (refundStatus: String) -> Unit,
    onShowImage: (url: String) -> Unit,
    handleLink: (link: String) -> Unit,
) {
    // fillMaxWidth comes before padding, so the 16dp side insets and 30dp top and bottom insets
    // sit inside the full width instead of shrinking it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
    ) {
        Text(
            text = stringResource(id = StringIds.refundInfoTitle),
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.title,
        )

        Divider(
            modifier = Modifier.padding(vertical = 20.dp),
            color = AppTheme.semanticColors.line.divider,
        )

        // Matches the status by exact, case-sensitive string comparison; "NONE" or any status not
        // listed here falls to else and draws nothing in this slot.
        when (refundInfo.refundStatus) {
            "AUTO" -> {
                // AUTO and MANUAL use the same button and differ only in label and handler; both
                // handlers call onClickRefund with the status, so the caller receives "AUTO" or
                // "MANUAL".
                ActionButton2(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = StringIds.requestAutoRefund),
                    size = ButtonSize.Medium,
                    onClick = { onAutoRefundClick(onClickRefund, refundInfo) },
                )
            }
            "MANUAL" -> {
                ActionButton2(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = StringIds.requestManualRefund),
                    size = ButtonSize.Medium,
                    onClick = { onManualRefundClick(onClickRefund, refundInfo) },
                )
            }
            "REFUND_REQUESTED" -> {
                // Shown with enabled = false, so it reads as a status marker rather than an
                // action.
                ActionButton2(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = false,
                    text = stringResource(id = app.res.StringIds.refundRequested),
                    size = ButtonSize.Medium,
                    onClick = { onRefundRequestedClick() },
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Two label rows follow, 4dp apart. Each pairs the same bold refund label with
                // regular-weight text, first the request detail and then the notice.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(id = Ids.refundLabel),
                        color = AppTheme.semanticColors.text.strong,
                        style = AppTheme.typography.labelStrong,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = StringIds.refundRequestedDetail),
                        color = AppTheme.semanticColors.content.primary,
                        style = AppTheme.typography.label,
                    )
                }
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(
                        text = stringResource(id = Ids.refundLabel),
                        color = AppTheme.semanticColors.text.strong,
                        style = AppTheme.typography.labelStrong,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = stringResource(id = StringIds.refundRequestedNotice),
                        color = AppTheme.semanticColors.content.primary,
                        style = AppTheme.typography.label,
                    )
                }
            }
            "CONTACT" -> {
                // CONTACT shows one boxed notice instead of a button. Background and border use
                // the same 12dp rounded shape so their corners line up, and padding comes last so
                // the text sits inset inside the border.
                Text(
                    text = stringResource(id = StringIds.refundContactNotice),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = AppTheme.colors.contactBackground,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.contactBorder,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    color = AppTheme.colors.contactText,
                    style = AppTheme.typography.body,
                )
            }
            else -> {}
        }
        // The policy string is shown through WebViewContentView; an empty string skips the whole
        // box, including its leading gap.
        if (refundInfo.refundPolicy.isNotEmpty()) {
            // The gap appears only when the status is not "NONE", because NONE puts nothing
            // between the divider and this box.
            if (refundInfo.refundStatus != "NONE") {
                Spacer(modifier = Modifier.height(20.dp))
            }

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = AppTheme.semanticColors.surface.muted,
                        shape = AppTheme.shapes.card,
                    )
                    .padding(
                        horizontal = AppTheme.spacing.contentHorizontal,
                        vertical = AppTheme.spacing.contentVertical,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // Image taps and web-link taps inside the content are passed straight to the
                // caller's onShowImage and handleLink.
                WebViewContentView(
                    content = refundInfo.refundPolicy,
                    height = 14f,
                    color = AppTheme.semanticColors.content.secondary,
                    onShowImage = onShowImage,
                    onClickWebUrl = handleLink,
                )
            }
        }

        if (refundInfo.isCombinedWithRenbevan) {
            // Adds the gap if either the status or the policy could have put something above the
            // notice; with status "NONE" and an empty policy, the notice follows the divider
            // directly.
            if (refundInfo.refundStatus != "NONE" || refundInfo.refundPolicy.isNotEmpty()) {
                Spacer(modifier = Modifier.height(20.dp))
            }
            RenbevanRefundNotice()
        }
    }
}

/**
 * Forwards the refundStatus field rather than a fixed value; since it is wired only from the AUTO
 * branch, the caller receives "AUTO".
 */
private fun onAutoRefundClick(
    onClickRefund: (refundStatus: String) -> Unit,
    refundInfo: RefundInfo,
) {
    onClickRefund(refundInfo.refundStatus)
}

/**
 * Forwards the status the same way as onAutoRefundClick; it is used from the MANUAL branch, so the
 * value passed is "MANUAL".
 */
private fun onManualRefundClick(
    onClickRefund: (refundStatus: String) -> Unit,
    refundInfo: RefundInfo,
) {
    onClickRefund(refundInfo.refundStatus)
}

private fun onRefundRequestedClick() {
}
