/*
 * Draws a tappable coupon card and makes its download action depend on whether the user is signed
 * in. CouponView reads the remembered sign-in state and wraps the download callback. On each tap,
 * that wrapper either forwards the coupon code or calls onRequestSignIn instead. CouponContent
 * draws the card under a light theme: a stretched background image, then a row holding a text
 * column and a download animation. Any tap on the card reports viewData.code to whichever callback
 * it was given.
 */
package Yj

import ui.lottie.LottieAnimationFromJson
import app.booking.model.ThemeMode
import app.ui.edgetoedge.shapedClickable as clickableWithShape
import app.res2.DrawableResources
import app.coupon.view.CouponViewData
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.utils.rememberSignInState
import app.typography.AppTheme
import app.typography.AppTheme as Theme

/**
 * Use this entry point when downloads must wait for sign-in, because CouponContent invokes its
 * callback without any sign-in check.
 */
@Composable
fun CouponView(
    modifier: Modifier = Modifier,
    viewData: CouponViewData,
    onRequestSignIn: () -> Unit,
    onDownloadCoupon: (String) -> Unit
) {
    // The click lambda keeps this state object and reads its value only when a tap happens, so a
    // sign-in that finishes after the card appears applies to the next tap.
    val signInState = rememberSignInState()

    CouponContent(
        modifier = modifier,
        viewData = viewData,
        onDownloadCoupon = { couponCode ->
            // Downloading a coupon requires a signed-in user.
            if (signInState.value) onDownloadCoupon(couponCode)
            else onRequestSignIn()
        }
    )
}

@Composable
fun CouponContent(
    modifier: Modifier = Modifier,
    viewData: CouponViewData,
    onDownloadCoupon: (String) -> Unit
) {
    // ThemeMode.LIGHT is passed explicitly, so the AppTheme colors and typography below come from
    // this wrapper, not from the caller's mode.
    Theme(
        themeMode = ThemeMode.LIGHT
    ) {
        // IntrinsicSize.Min ties the box height to the content's minimum intrinsic height, so the
        // fillMaxSize background follows the text height. The whole rounded 12dp area is a single
        // click target.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clickableWithShape(
                    shape = RoundedCornerShape(12.dp),
                    onClick = {
                        onDownloadCoupon(viewData.code)
                    }
                )
        ) {
            // FillBounds stretches the drawable to the card on both axes without keeping its
            // aspect ratio, and the null description leaves it out of accessibility.
            Image(
                painter = painterResource(DrawableResources.coupon_background),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 0.83 and 0.17 weights split the row width: on a 300dp row, the text column
                // gets 249dp and the animation box gets 51dp.
                Column(
                    modifier = Modifier
                        .weight(0.83f)
                        .padding(start = 20.dp, end = 13.dp)
                        .padding(vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The price has no weight, so it keeps its natural width, and the title
                        // takes the rest of the line.
                        Text(
                            text = viewData.priceContent,
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.bodyMedium,
                        )
                        // With weight(1f), the title shrinks to whatever space is left, wraps to
                        // at most two lines and then ends with an ellipsis.
                        Text(
                            text = viewData.title,
                            modifier = Modifier.weight(1f),
                            color = AppTheme.colors.textSecondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = AppTheme.typography.bodyMedium,
                        )
                    }
                    // The end date appears as given on its own caption line below, with no line
                    // limit.
                    Text(
                        text = viewData.endDateTime,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.textTertiary,
                        style = AppTheme.typography.caption
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(0.17f)
                ) {
                    // The animation is loaded by file name and centered in the 17% slot, so it
                    // stays aligned with the text as the card height changes.
                    LottieAnimationFromJson(
                        fileName = "ic_coupon_download.json",
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
        }
    }
}
