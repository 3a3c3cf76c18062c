/*
 * Shows a bottom modal listing coupons, where tapping one coupon reports just its code and a
 * full-width button at the bottom reports every code and then closes the modal. ModalByCoupons
 * lays the scrolling list and the button in one Box, so the button overlaps the list's bottom
 * edge. The button measures itself and writes its height into state that the list reads as extra
 * bottom padding. The same scroll state goes to both ModalBottomView and the list's
 * verticalScroll. Coupon draws one bordered, clickable card per entry.
 */
package activity.modal

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.button.ActionButton
import button.ButtonSize
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.booking.util.formatInt as asCount
import app.ui.components.ModalBottomView
import app.coupon.view.CouponViewData
import app.res.DrawableIds
import app.res2.StringResources as Strings
import app.typography.AppTheme as MagazineTheme

/**
 * Callers receive coupon codes only through onDownloadCoupons; onDismiss goes to ModalBottomView
 * as its dismiss request, while the bottom button calls the content lambda's own onDismissRequest.
 */
@Composable
internal fun ModalByCoupons(
    modifier: Modifier = Modifier,
    coupons: List<CouponViewData>,
    onDownloadCoupons: (List<String>) -> Unit,
    onDismiss: () -> Unit,
) {
    // Read here because onSizeChanged reports pixels while the padding state is kept in dp.
    val density = LocalDensity.current

    // Height of the bottom button, reserved below the scrolling list
    var heightPadding by remember { mutableStateOf(0.dp) }
    // Shared with ModalBottomView and the Column below, so both use the same scroll position.
    val scrollState = rememberScrollState()

    ModalBottomView(
        modifier = modifier,
        scrollState = scrollState,
        title = stringResource(Strings.Activity_DownloadCoupon_ModalTitle),
        showCloseButton = true,
        onDismissRequest = onDismiss,
    ) { onDismissRequest ->
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MagazineTheme.lineColors.divider.grayPrimary,
        )

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
        ) {
            // The extra bottom padding lets the last coupon scroll clear of the overlapping
            // button; until the button is measured, heightPadding is 0.dp and only the 20.dp
            // applies.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 20.dp + heightPadding)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                // Each card sends a one-item list and leaves the modal open.
                coupons.forEach {
                    Coupon(
                        coupon = it,
                        onClick = {
                            onDownloadCoupons(listOf(it.code))
                        },
                    )
                }
            }

            // Aligned to the Box bottom and placed after the Column, so it is drawn over the list.
            // Its click sends every code in list order with duplicates kept, then dismisses; with
            // no coupons it sends an empty list.
            ActionButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .onSizeChanged {
                        with(density) {
                            // Writing this state triggers recomposition with the new padding; for
                            // example, a 144 px button at density 3 gives 48.dp, so the list's
                            // bottom padding becomes 68.dp.
                            heightPadding = it.height.toDp()
                        }
                    },
                text = stringResource(
                    Strings.Activity_DownloadCoupon_AllDownload,
                    coupons.size.asCount(),
                ),
                size = ButtonSize.Medium,
                onClick = {
                    onDownloadCoupons(coupons.map { it.code })
                    onDismissRequest()
                },
            )
        }
    }
}

/**
 * Title, end date and price stack in a weighted column, so the download icon keeps its own width
 * at the right edge.
 */
@Composable
private fun Coupon(
    modifier: Modifier = Modifier,
    coupon: CouponViewData,
    onClick: () -> Unit,
) {
    // Border and ripple share the 12.dp corner radius, and padding comes after the clickable, so
    // the whole card, padding included, takes taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = MagazineTheme.colors.lineSolidGrayPrimary,
                shape = RoundedCornerShape(12.dp),
            )
            .roundedClickable(12.dp, onClick = onClick)
            .padding(start = 20.dp, end = 14.dp)
            .padding(vertical = 17.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = coupon.title,
                style = MagazineTheme.typography.Label08,
                color = MagazineTheme.colors.grayB,
            )

            // Only this line is capped, at two lines with an ellipsis; the title and price wrap
            // freely.
            Text(
                text = coupon.endDateTime,
                style = MagazineTheme.typography.Caption05,
                color = MagazineTheme.colors.textTertiary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )

            Text(
                text = coupon.priceContent,
                style = MagazineTheme.typography.Caption08,
                color = MagazineTheme.colors.grayO,
            )
        }

        // With a null contentDescription the icon adds no accessibility label of its own.
        Icon(
            painter = painterResource(DrawableIds.download),
            contentDescription = null,
            tint = MagazineTheme.colors.grayB,
        )
    }
}
