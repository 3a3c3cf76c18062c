/*
 * Renders one journey segment as a rounded card with three stacked rows: departure (time chip and
 * origin name), a middle block (date, a vertical divider and a details column with duration, an
 * optional service icon, vehicle logo and train name), and arrival (time chip and destination
 * name). Every value comes from the passed view data, and the only local state is the divider
 * height, which is updated from the measured height of the details column. Tapping the details
 * column reports the train name and services to the caller, but only when the service list is
 * non-empty. StationNameView picks the leading marker for each station row, and TimeView draws the
 * time chips.
 */
package raltador

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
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
import androidx.compose.ui.unit.dp
import app.model.ptp.PTPSegmentsDetailViewData
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable as clickableWithRipple
import app.ui.vehiclelogo.VehicleLogoView as VehicleLogo
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The departure row always passes showIcon as true, so isSegmentConnection can only change the
 * marker on the arrival row.
 */
@Composable
fun PTPSegmentsInfoView(
    modifier: Modifier = androidx.compose.ui.Modifier,
    viewData: PTPSegmentsDetailViewData,
    isSegmentConnection: Boolean,
    onClickService: (trainName: String, service: List<String>) -> Unit,
) {
    val colors = AppTheme.colors
    val cornerRadius = 20.dp
    val padding = 20.dp

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.surface, RoundedCornerShape(cornerRadius))
            .padding(padding)
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TimeView(time = viewData.departureTime)
            // weight(1f) gives the station name all the row width left after the time chip and the
            // 14dp gap.
            StationNameView(
                modifier = Modifier
                    .weight(1f),
                name = viewData.originLabel,
                showIcon = true,
                showAnimation = isSegmentConnection
            )
        }

        Spacer(Modifier.height(8.dp))

        Row(Modifier.fillMaxWidth()) {
            // Density converts the pixel height reported by onSizeChanged into dp for the divider.
            val density = LocalDensity.current
            // The divider follows the measured height of the details column beside it
            var dividerHeight by remember { mutableStateOf(50.dp) }

            Text(
                text = viewData.departureDate,
                color = colors.onSurface,
                style = AppTheme.typography.title
            )

            // The start and end padding leave a gap between the divider and the date and details
            // on each side, and the height holds the last measured value.
            VerticalDivider(
                modifier = Modifier
                    .height(dividerHeight)
                    .padding(start = padding, end = 12.dp),
                thickness = 2.dp,
                color = colors.outline
            )

            // onSizeChanged runs after layout, and writing dividerHeight from it causes one more
            // recomposition so the divider matches the column.
            Column(
                modifier = Modifier
                    .onSizeChanged { size ->
                        dividerHeight = with(density) { size.height.toDp() }
                    }
                    .then(
                        if (viewData.services.isNotEmpty()) {
                            Modifier.clickableWithRipple(0.dp) {
                                onClickService(viewData.trainName, viewData.services)
                            }
                        } else {
                            Modifier
                        }
                    )
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the duration take the row width that the service icon does
                    // not use.
                    Text(
                        text = viewData.duration,
                        modifier = Modifier.weight(1f),
                        color = colors.textSub,
                        style = AppTheme.typography.body
                    )
                    // This uses the same condition as the click handler, so the icon appears only
                    // when the column responds to taps.
                    if (viewData.services.isNotEmpty()) {
                        Image(painter = painterResource(DrawableResources.icService), contentDescription = null)
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    VehicleLogo(vehicleLogo = viewData.vehicleLogo)
                    Text(
                        text = viewData.trainName,
                        modifier = Modifier.padding(vertical = 6.dp),
                        color = colors.textDefault,
                        style = AppTheme.typography.caption
                    )
                }
            }
        }

        Spacer(Modifier.height(8.dp))

        // The arrival row mirrors the departure row, using the arrival time and destination label.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TimeView(time = viewData.arrivalTime)
            StationNameView(
                modifier = Modifier
                    .weight(1f),
                name = viewData.destinationLabel,
                showIcon = false,
                showAnimation = isSegmentConnection
            )
        }
    }
}

/**
 * The leading marker is chosen in order: the origin icon if showIcon is true, else a looping
 * animation if showAnimation is true, else the destination icon. A 6dp spacer always separates it
 * from the name.
 */
@Composable
fun StationNameView(
    modifier: Modifier = androidx.compose.ui.Modifier,
    name: String,
    showIcon: Boolean,
    showAnimation: Boolean
) {

    Row(
        modifier = modifier.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (showIcon) {
            Image(painter = painterResource(DrawableResources.icOrigin), contentDescription = null)
        } else if (showAnimation) {
            // The composition loads asynchronously and is null until loaded, so the animation
            // draws nothing at first.
            val composition by rememberLottieComposition(
                LottieCompositionSpec.Asset(
                    "bye.json"
                )
            )
            // iterations set to Int.MAX_VALUE keeps the 14dp animation looping for as long as it
            // is shown.
            LottieAnimation(
                composition = composition,
                modifier = Modifier.size(14.dp),
                iterations = Int.MAX_VALUE
            )
        } else {
            Image(painter = painterResource(DrawableResources.icDestination), contentDescription = null)
        }

        Spacer(Modifier.width(6.dp))

        Text(
            text = name,
            color = AppTheme.colors.textDefault,
            style = AppTheme.typography.label
        )
    }


}

@Composable
fun TimeView(
    modifier: Modifier = androidx.compose.ui.Modifier,
    time: String,
) {
    // The background is applied before the padding, so the rounded chip also covers the padded
    // area. The start padding is 10dp and the end padding is 6dp, around the clock icon and time
    // text.
    Row(
        modifier = modifier
            .background(AppTheme.colors.chipBackground, RoundedCornerShape(20.dp))
            .padding(vertical = 8.5.dp)
            .padding(start = 10.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(DrawableResources.icTime), contentDescription = null)
        Spacer(Modifier.width(4.dp))
        Text(
            text = time,
            color = AppTheme.colors.chipText,
            style = AppTheme.typography.time
        )
    }
}
