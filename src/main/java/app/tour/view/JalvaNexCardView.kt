/*
 * Renders one tour item as a rounded, bordered card with an optional activity-time pill, an
 * optional title, an optional description and a grid of network images four to a row. Each text
 * section appears only when its string has non-whitespace content. The spacer that follows each
 * section sits inside the same condition, so a hidden section leaves no gap. Tapping an image
 * passes the whole image list and that image's flat index to the caller, who decides how to
 * present them.
 */
package app.tour.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import app.tour.TourDetailViewData.TourDetailItem
import app.ui.R
import app.typography.AppTheme
import image.NetworkImage
import app.ui.edgetoedge.roundedBackground as roundedBorder

/**
 * The callback gets the full jalvaNex.images list, not just the tapped row, with an index into
 * that full list.
 */
@Composable
fun JalvaNexCardView(
    modifier: Modifier = Modifier,
    jalvaNex: TourDetailItem.JalvaNex,
    onClickImage: (List<String>, Int) -> Unit,
) {
    // The border and background come before the padding, so the 14 dp and 10 dp inset lies inside
    // the rounded border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .roundedBorder(
                20.dp,
                AppTheme.colors.background,
                borderColor = AppTheme.colors.border
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(6.dp))
        // Whitespace-only text such as "  " is skipped, while non-blank text is shown untrimmed.
        if (jalvaNex.activityTime.trim().length > 0) {
            Row(
                modifier = Modifier
                    .background(AppTheme.colors.secondaryBackground, RoundedCornerShape(20.dp))
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(modifier = Modifier.width(4.dp))
                // The last item shows a looping animation from the "bye.json" asset at 12 dp in
                // place of the clock icon, which is drawn at its intrinsic size.
                if (jalvaNex.isLast) {
                    // The Lottie composition loads asynchronously and is null until ready, so the
                    // animation slot draws nothing at first.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("bye.json"))
                    LottieAnimation(
                        composition = composition,
                        iterations = LottieConstants.IterateForever,
                        modifier = Modifier.size(12.dp)
                    )
                } else {
                    Image(
                        painterResource(R.drawable.ic_time),
                        contentDescription = null,
                    )
                }
                Spacer(modifier = Modifier.width(2.dp))
                Text(
                    text = jalvaNex.activityTime,
                    color = AppTheme.colors.secondaryText,
                    style = AppTheme.typography.caption
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
        }
        if (jalvaNex.title.trim().length > 0) {
            Text(
                modifier = Modifier.padding(horizontal = 4.dp),
                text = jalvaNex.title,
                color = AppTheme.colors.primaryText,
                style = AppTheme.typography.title
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        if (jalvaNex.description.trim().length > 0) {
            Text(
                modifier = Modifier.padding(
                    horizontal = 4.dp,
                    vertical = 4.dp
                ),
                text = jalvaNex.description,
                color = AppTheme.colors.secondaryText,
                style = AppTheme.typography.body
            )
            Spacer(modifier = Modifier.height(6.dp))
        }

        // 이미지 그리드 출력
        jalvaNex.images.chunked(4).forEachIndexed { rowIndex, rowImages ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The flat index relies on the chunk size of 4. For example, the second image of
                // the third row gets 2 * 4 + 1 = 9, its position in jalvaNex.images. The
                // multiplier here must change together with the chunked(4) call and the 4 used for
                // the filler.
                rowImages.forEachIndexed { index, imageUrl ->
                    NetworkImage(
                        Modifier
                            .padding(4.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .clickable { onClickImage(jalvaNex.images, rowIndex * 4 + index) }
                            .weight(1f)
                            .aspectRatio(1f),
                        imageUrl
                    )
                }
                // 빈 칸으로 채우기 (1줄에 4개 미만인 경우)
                repeat(4 - rowImages.size) {
                    // Each filler takes weight 1 like an image, so in a row of two images each
                    // image still gets a quarter of the width instead of stretching. The filler
                    // has no aspect ratio, so the row's height comes from the images alone.
                    Spacer(modifier = Modifier.padding(4.dp).weight(1f))
                }
            }
        }

    }
}
