/*
 * Composable views draw one rental car reservation card. The card holds an image beside the car
 * name, agency and optional address, then the shared reservation info view, then an optional
 * refund block. ReserveInfoRentalCarCardView calls RefundInfo, which draws each refund item in
 * list order through RefundInfoItem. Optional parts, meaning the address, refund info and item
 * sub-info, are left out together with their spacers when null or empty.
 */
package rentalcar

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.ui.components.Image
import app.ui.components.TextStyleType
import app.ui.components.annotatedBulletTextLayout
import app.ui.edgetoedge.roundedBackground
import app.reserve.model.ReservationItem.RentalCar
import app.reserveinfo2.ReserveInfoCardInfoView as reserveInfoCardInfoView
import app.typography.AppTheme

/**
 * Draws a rounded, bordered block with the refund title, an 8dp gap, then every entry of infos in
 * list order.
 */
@Composable
fun RefundInfo(
    modifier: Modifier = Modifier,
    refundInfo: RentalCar.RefundInfo
) = Column(
    modifier.fillMaxWidth()
        .roundedBackground(
            12.dp,
            backgroundColor = AppTheme.colors.surface,
            borderColor = AppTheme.colors.border
        )
        .padding(horizontal = 20.dp, vertical = 14.dp)
) {
    Text(
        text = refundInfo.title,
        color = AppTheme.colors.textStrong,
        style = AppTheme.typography.body1Bold
    )
    Spacer(modifier = Modifier.height(8.dp))
    // The 4dp gaps go only between items. With three items, spacers follow indices 0 and 1 but not
    // 2, so no gap trails the last one. An empty list draws just the title and the 8dp spacer.
    refundInfo.infos.forEachIndexed { i, item ->
        RefundInfoItem(item = item)
        if (i < refundInfo.infos.size - 1) {
            Spacer(modifier = Modifier.height(4.dp))
        }
    }
}

@Composable
fun RefundInfoItem(
    modifier: Modifier = Modifier,
    item: RentalCar.RefundInfo.Item
) = Column(modifier.fillMaxWidth()) {
    // The main line is drawn as bullet text using both a primary and a secondary text color.
    annotatedBulletTextLayout(
        textStyleType = TextStyleType.Body3R22,
        text = item.info,
        color = AppTheme.colors.textPrimary,
        secondaryColor = AppTheme.colors.textSecondary
    )
    // An empty subInfo skips both the caption and its spacer. Otherwise the caption is indented
    // 9dp from the start.
    if (item.subInfo.isNotEmpty()) {
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = item.subInfo,
            modifier = Modifier.padding(start = 9.dp),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.textSecondary
        )
    }
}

/**
 * The card puts the photo beside the text, shown as an 84dp square clipped to 8dp corners,
 * cropped, over a white background.
 */
@Composable
fun ReserveInfoRentalCarCardView(
    modifier: Modifier = Modifier,
    rentalCar: RentalCar
) {
    Column(modifier) {
        Row(modifier = Modifier.fillMaxWidth()) {
            Image(
                url = rentalCar.image,
                modifier = Modifier.clip(RoundedCornerShape(8.dp))
                    .size(84.dp),
                backgroundColor = Color.White,
                contentScale = ContentScale.Crop
            )
            Spacer(modifier = Modifier.width(16.dp))

            // weight(1f) gives this column the width left after the image and the 16dp gap. Long
            // car names wrap to at most two lines before ending in an ellipsis.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = rentalCar.carName,
                    color = AppTheme.colors.textStrong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title
                )

                Spacer(modifier = Modifier.height(6.dp))

                Text(
                    text = rentalCar.agencyName,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body2
                )

                // A null address leaves out both its text and the 6dp spacer before it, so no gap
                // is left behind.
                rentalCar.address?.let { address ->
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = address,
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.body2
                    )
                }
            }
        }

        Spacer(modifier = Modifier.height(20.dp))

        reserveInfoCardInfoView(
            reserveInfoCardInfo = rentalCar.reserveInfoCardInfo
        )

        // The refund block and its 20dp leading spacer appear only when refundInfo is non-null.
        rentalCar.refundInfo?.let { refund ->
            Spacer(modifier = Modifier.height(20.dp))
            RefundInfo(refundInfo = refund)
        }
    }
}
