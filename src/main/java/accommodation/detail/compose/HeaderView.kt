/*
 * Builds the top section of an accommodation detail screen in Jetpack Compose from a single
 * AccommodationDetail.Header, together with the stay dates and the night count. HeaderView stacks
 * the image gallery above InfoView, and InfoView places AccommodationInfoView above the optional
 * coupon, the optional fair banner and two change buttons. Nothing holds state except the
 * remembered date-range text. Every user action goes back to the caller through the lambda
 * parameters, and the measured gallery height is reported upward so the caller can react to it.
 */
package accommodation.detail.compose

import accommodation.detail.AccommodationDetail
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.DrawableRes
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.accommodation.ChangeButtonView
import app.ui.accommodation.HeaderImagesView
import app.ui.common.ImageOverlay
import app.ui.common.NetworkImage
import tagsview.TagsView
import app.ui.coupon.CouponContent
import app.ui.edgetoedge.roundedRippleClickable
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Lays out the full-width header as a column. It passes each callback down unchanged, except that
 * the gallery's more-images action is bound to header.images here.
 */
@Composable
fun HeaderView(
    modifier: Modifier = Modifier,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    nightCount: Int,
    header: AccommodationDetail.Header,
    onChangeHeaderImageHeight: (height: Int) -> Unit,
    handleUrl: (url: String) -> Unit,
    onClickMoreImages: (images: List<String>) -> Unit,
    onClickReview: () -> Unit,
    onClickCoupon: (url: String) -> Unit,
    onChangeDate: () -> Unit,
    onClickChangeRoomInfo: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {

        // The size listener sits on the gallery wrapper alone, so the height it reports leaves out
        // the info section below.
        HeaderImages(
            modifier = Modifier
                .onSizeChanged {
                    // The height is in pixels. It is reported after the first layout and again
                    // whenever the measured size changes.
                    onChangeHeaderImageHeight(it.height)
                },
            header = header,
            onClickMoreImages = { onClickMoreImages(header.images) }
        )

        InfoView(
            checkInDate = checkInDate,
            checkOutDate = checkOutDate,
            nightCount = nightCount,
            header = header,
            handleUrl = handleUrl,
            onClickReview = onClickReview,
            onClickCoupon = onClickCoupon,
            onChangeDate = onChangeDate,
            onClickChangeRoomInfo = onClickChangeRoomInfo,
        )
    }
}

@Composable
fun HeaderImages(
    modifier: Modifier = Modifier,
    header: AccommodationDetail.Header,
    onClickMoreImages: () -> Unit,
) {
    // Draws the gallery and the overlay in one Box. The overlay is the later child, so it is drawn
    // on top of the images.
    Box(
        modifier = modifier
            .fillMaxWidth()
    ) {
        HeaderImagesView(
            images = header.images,
            onClickMoreImages = onClickMoreImages,
        )
        ImageOverlay(modifier = Modifier)
    }
}

@Composable
fun InfoView(
    modifier: Modifier = Modifier,
    checkInDate: LocalDate,
    checkOutDate: LocalDate,
    nightCount: Int,
    header: AccommodationDetail.Header,
    handleUrl: (url: String) -> Unit,
    onClickReview: () -> Unit,
    onClickCoupon: (url: String) -> Unit,
    onChangeDate: () -> Unit,
    onClickChangeRoomInfo: () -> Unit,
) {
    val context = LocalContext.current
    // The text is keyed on both dates, so changing either one rebuilds the string. While the dates
    // stay the same, the saved text is restored across recreation instead of being formatted
    // again.
    val dateRange by rememberSaveable(checkInDate, checkOutDate) {
        // The formatter pattern comes from a string resource, so the date format follows the
        // resource rather than a fixed pattern.
        fun formatDate(date: LocalDate) = DateTimeFormatter.ofPattern(context.getString(StringRes.dateFormat)).format(date)
        mutableStateOf("${formatDate(checkInDate)} - ${formatDate(checkOutDate)}")
    }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        AccommodationInfoView(
            header = header,
            onClickReview = onClickReview,
        )

        // Without a review row the gap is 30dp. With one it is 22dp, because that row already
        // carries its own 8dp padding.
        Spacer(modifier = Modifier.height(if (header.review != null) 22.dp else 30.dp))

        // The coupon block and its 14dp trailing gap appear only when the header has a coupon. The
        // coupon URL goes to onClickCoupon.
        header.coupon?.let { coupon ->
            CouponContent(
                coupon = coupon,
                onSubmit = onClickCoupon,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
            Spacer(modifier = Modifier.height(14.dp))
        }

        // The banner takes its height from its width at a ratio of 3.34. For example, a width of
        // 334dp gives a height of 100dp. Clipping comes before the clickable, so the banner
        // corners are rounded to the same 8dp as its ripple.
        header.accommodationFair?.let { accommodationFair ->
            NetworkImage(
                image = accommodationFair.image,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .aspectRatio(3.34f)
                    .clip(RoundedCornerShape(8.dp))
                    .roundedRippleClickable(
                        cornerRadius = 8.dp,
                        onClick = { handleUrl(accommodationFair.link) }
                    )
            )
            Spacer(modifier = Modifier.height(14.dp))
        }

        // Both buttons share the row width in proportion to their weights, 198 to 120. The date
        // button gets about 62% of the space after the 10dp gap, and the nights button gets about
        // 38%.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp)
        ) {
            ChangeButtonView(
                text = dateRange,
                onClick = onChangeDate,
                modifier = Modifier.weight(198f)
            )

            // The night count is inserted into the format string as its single argument.
            ChangeButtonView(
                text = stringResource(StringRes.nightsFormat, nightCount),
                onClick = onClickChangeRoomInfo,
                modifier = Modifier.weight(120f)
            )
        }
    }
}

/**
 * Shows the title, the tags and, when a review exists, a clickable row with the rating and summary
 * that calls onClickReview.
 */
@Composable
fun AccommodationInfoView(
    modifier: Modifier = Modifier,
    header: AccommodationDetail.Header,
    onClickReview: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Text(
            text = header.title,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = AppTheme.typography.b24,
            color = AppTheme.colors.textPrimary
        )

        Spacer(modifier = Modifier.height(10.dp))

        TagsView(
            tags = header.tags,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = TagsViewStyle.Default,
        )

        header.review?.let { review ->

            Spacer(modifier = Modifier.height(2.dp))

            // The clickable comes before the padding, so the ripple and the touch area also cover
            // the 8dp padding around the content.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .roundedRippleClickable(
                        cornerRadius = 8.dp,
                        onClick = onClickReview
                    )
                    .padding(8.dp)
            ) {

                Image(
                    painter = painterResource(id = DrawableRes.icStar),
                    contentDescription = null,
                )

                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = review.rating,
                    style = AppTheme.typography.c14,
                    color = AppTheme.colors.textSecondary
                )

                Spacer(modifier = Modifier.width(6.dp))
                // Draws a 3dp circular dot between the rating and the summary, with 6dp of space
                // on each side.
                Box(
                    modifier = Modifier
                        .size(3.dp)
                        .background(AppTheme.colors.surface, CircleShape)
                )
                Spacer(modifier = Modifier.width(6.dp))


                Text(
                    text = review.summary,

                    style = AppTheme.typography.c14,
                    color = AppTheme.colors.textSecondary
                )

                Icon(
                    painter = painterResource(id = DrawableRes.icArrowRight),
                    contentDescription = null,
                    tint = AppTheme.colors.textSecondary,
                )
            }
        }
    }
}
