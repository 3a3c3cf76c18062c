/*
 * Shows the information block of a car rental: a grid of network images followed by a clickable
 * FAQ row. The device posture picks how many columns the grid has, the image strings are split
 * into rows of that size, and each short row is padded with spacers so every image keeps the same
 * width. The FAQ row does nothing itself and only calls the caller's onClickFaq callback.
 */
package app.rentalcar.info

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.DrawableResources
import app.rentalcar.res.RentalCarDrawableResources
import app.rentalcar.res.StringResources
import app.typography.AppTheme
import image.NetworkImage
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture
import app.ui.edgetoedge.roundedRippleClickable

/**
 * Display the description of a cars rental
 */
@Composable
fun RentalCarMainInfosView(
    modifier: Modifier = Modifier,
    infosImages: List<String>,
    onClickFaq: () -> Unit,
) {
    val contentSize = rememberDevicePosture()

    Column(
        modifier = modifier
            .background(AppTheme.colors.background)
            .padding(horizontal = 16.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Compact posture gives two columns and Medium gives four.
        val numberOfColumns = when (contentSize) {
            SizeClass.Compact -> 2
            SizeClass.Medium -> 4
        }
        // Splits the list into rows of numberOfColumns items, with only the last row possibly
        // shorter; for example 5 images in 2 columns give rows of 2, 2 and 1. An empty list gives
        // no rows, so only the FAQ row is shown.
        val chunkedInfoImages = infosImages.chunked(numberOfColumns)

        chunkedInfoImages.forEachIndexed { index, rowImages ->
            // Keep each row at the same size
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Add each image to the row
                rowImages.forEachIndexed { index, image ->
                    NetworkImage(
                        Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .weight(1f)
                            .aspectRatio(1.674f),
                        image,
                    )

                    // This index is the image's position inside its row and shadows the row index,
                    // so the 10dp gap goes between images but never after the last one.
                    if (index < rowImages.size - 1) {
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                }

                // If not enough images in a row, we fill with spacers
                repeat(numberOfColumns - rowImages.size) {
                    // Each missing slot adds a gap plus a weight 1 spacer, standing in for an
                    // absent image and the gap before it. With 3 images in 4 columns the row gets
                    // three weighted images, two gaps, then one more gap and one weighted spacer.
                    // That makes four equal weights and three gaps, just like a full row.
                    if (rowImages.isNotEmpty()) {
                        Spacer(modifier = Modifier.width(10.dp))
                    }
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
            // The vertical gap goes only between rows, so there is none after the last row.
            if (index < chunkedInfoImages.size - 1) {
                Spacer(modifier = Modifier.height(10.dp))
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        // The whole full-width box is the click target with a 10dp rounded ripple. The inner row's
        // own Center alignment overrides the box's TopStart content alignment.
        Box(modifier = Modifier.fillMaxWidth().roundedRippleClickable(10.dp, onClick = onClickFaq), contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier.align(Alignment.Center),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Both icons have a null content description, so accessibility services read
                    // only the texts.
                    Image(painterResource(DrawableResources.ic_faq), contentDescription = null)

                    Spacer(modifier = Modifier.width(8.dp))

                    Text(text = stringResource(StringResources.rental_car_faq_title), color = AppTheme.colors.text, style = AppTheme.typography.title)
                }

                Spacer(modifier = Modifier.width(10.dp))

                // The 8dp padding enlarges the space around the "more" label and arrow.
                Row(
                    modifier = Modifier.padding(8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = stringResource(StringResources.rental_car_faq_more), color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)

                    Spacer(modifier = Modifier.width(4.dp))

                    Image(painterResource(RentalCarDrawableResources.ic_arrow_right), contentDescription = null)
                }
            }
        }
    }
}
