/*
 * Shows the first coupon as a full-width card; when its download action fires, a single coupon's
 * code is downloaded at once, while several coupons open a modal listing them all. A remembered
 * flag tracks whether the modal is open, and the modal's dismiss callback clears it. The coupons
 * list must not be empty, because first() throws on an empty list.
 */
package go

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.coupon.view.CouponViewData
import Yj.CouponView
import activity.modal.ModalByCoupons

@Composable
fun CouponsView(
    modifier: Modifier = Modifier,
    coupons: List<CouponViewData>,
    onRequestSignIn: () -> Unit,
    onDownloadCoupons: (List<String>) -> Unit
) {
    // remember keeps the flag across recompositions, so the modal stays open until it is
    // dismissed.
    var openCoupons by remember { mutableStateOf(false) }
    CouponView(
        modifier = modifier.fillMaxWidth(),
        viewData = coupons.first(),
        onRequestSignIn = onRequestSignIn,
        onDownloadCoupon = {
            // A single coupon is downloaded directly; several open the coupon modal
            if (coupons.size == 1) {
                onDownloadCoupons(coupons.map { it.code })
            } else {
                openCoupons = true
            }
        }
    )

    // The modal gets the same download callback, so a download from it reaches the caller the same
    // way as the single-coupon path.
    if (openCoupons) {
        ModalByCoupons(
            coupons = coupons,
            onDownloadCoupons = onDownloadCoupons,
            onDismiss = {
                openCoupons = false
            }
        )
    }
}
