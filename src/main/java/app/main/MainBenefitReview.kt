/*
 * Shows a benefit notice placed against a my-page item: first a tooltip popup, then, once it is
 * tapped, a small text badge. Both branches compute their offset from the item's MyPagePosition,
 * anchorY and windowTop, plus their own width, which onSizeChanged writes into retained state and
 * which is 0.dp until measured. The popup also reports its pointer's end padding and width through
 * onPointerMeasured, and these values shift the tooltip sideways. In both branches the horizontal
 * offset is capped so that the right edge stays at least 5.dp inside the screen width.
 */
package app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import popup.HomeBenefitReviewPopupView
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import kr.co.belrato.core.model.dto.members.points.MemberBenefitDTO

@Composable
fun MainBenefitReviewComposable(
    modifier: Modifier = Modifier,
    dto: MemberBenefitDTO?,
    myPagePosition: MyPagePosition,
    anchorY: Dp,
    windowTop: Dp
) {
    // A null dto draws nothing; the function returns before any state is created.
    dto ?: run {
        return
    }

    // Density converts the pixel widths from onSizeChanged into Dp.
    val density = LocalDensity.current         // dp 구하기 위해 가져옴
    val widthDp = LocalConfiguration.current.screenWidthDp.dp
    val windowSizeClass = rememberDevicePosture()
    // enabled chooses the branch, and the widths and pointer data feed the offset lambdas below.
    val enabled = retain { mutableStateOf(false) }
    val blubWidth = retain { mutableStateOf(0.dp) }
    val tooltipWidth = retain { mutableStateOf(0.dp) }
    val pointerMeasurement = retain { mutableStateOf(BenefitPopupPointerMeasurement()) }

    // The popup is shown first. Once it is tapped, enabled turns true and the small badge
    // replaces it. No code here sets enabled back to false.
    if (enabled.value) {
        val offsetModifier = modifier
            .offset {

                val saveX = myPagePosition.x

                // This centres the bulb over the item; for example, x=100dp, width=40dp and a bulb
                // of 20dp give 100+20-10=110dp.
                val itemCenterX = ((saveX
                        + (myPagePosition.width / 2))
                        - (blubWidth.value / 2))        // bulb center align
                // On a 360dp screen with a 20dp bulb, the offset is capped at 335dp.
                val offsetX = itemCenterX.roundToPx()
                    .coerceAtMost((widthDp - blubWidth.value - 5.dp).roundToPx())
                // offsetY is negated below, so the badge sits at the item's y relative to
                // windowTop, minus anchorY, and 4dp higher.
                val offsetY = (anchorY - (myPagePosition.y - windowTop) + 4.dp).roundToPx()

                IntOffset(offsetX, -offsetY)
            }
            .onSizeChanged { intSize: IntSize ->
                blubWidth.value = density.run { intSize.width.toDp() }
            }
        Text(
            modifier = offsetModifier
                .background(
                    color = AppTheme.semanticColors.background.badge,
                    shape = RoundedCornerShape(4.dp)
                )
                .padding(horizontal = 2.dp),
            text = dto.pointContents,
            color = AppTheme.semanticColors.text.badge,
            style = AppTheme.typography.badgeLabel
        )
    } else {
        val offsetModifier = modifier
            .offset {

                // This starts the tooltip so that its right edge lines up with the item's x.
                var subX = myPagePosition.x - tooltipWidth.value

                // 포인터 위치만큼 가로 보정
                val pointerOffset = when (windowSizeClass) {
                    SizeClass.Compact -> pointerMeasurement.value.width / 2
                    SizeClass.Medium -> pointerMeasurement.value.width
                }
                // For example, x=200dp, a tooltip of 150dp, endPadding 12dp and a pointer width of
                // 10dp on Compact give 200-150+12+5+5=72dp.
                subX += pointerMeasurement.value.endPadding + pointerOffset + 5.dp

                // On Medium, the tooltip is lifted 2dp higher than on Compact.
                val renderOptionValue = when (windowSizeClass) {
                    SizeClass.Compact -> 0.dp
                    SizeClass.Medium -> 2.dp
                }

                val offsetX = subX.roundToPx()
                    .coerceAtMost((widthDp - tooltipWidth.value - 5.dp).roundToPx())

                val offsetY =
                    (anchorY - (myPagePosition.y - windowTop) + renderOptionValue).roundToPx()

                IntOffset(offsetX, -offsetY)
            }
            .onSizeChanged { intSize: IntSize ->
                tooltipWidth.value = density.run { intSize.width.toDp() }
            }
        // The reported pointer data is stored for the offset lambda, and a tap switches to the
        // badge.
        HomeBenefitReviewPopupView(
            modifier = offsetModifier,
            pointContents = dto.pointContents,
            onPointerMeasured = { endPadding, width ->
                pointerMeasurement.value =
                    BenefitPopupPointerMeasurement(endPadding = endPadding, width = width)
            },
            onClick = {
                enabled.value = true
            }
        )
    }
}
