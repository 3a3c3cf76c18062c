package photo

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.collapse.LayoutScaffold
import image.NetworkImage
import resources.RatingIcons
import review.data.PhotoReviewViewData
import toolbar.ToolbarView

/**
 * One photo of a review, full width, above the review it belongs to: the writer, the rating, the
 * date and option, and the text. Tapping the photo asks for the review's photo viewer opened at
 * this photo ([onImagesRequest] gets its index among the review's images and the images).
 */
@Composable
fun PhotoReviewScreen(
    modifier: Modifier = Modifier,
    photoReview: PhotoReviewViewData,
    finish: () -> Unit,
    onImagesRequest: (index: Int, images: List<String>) -> Unit,
) {
    val review = photoReview.review
    val content = review.reviewContent
    val images = content.images.ifEmpty { listOf(photoReview.image) }
    // The photo is found by its address; photoOrder is the fallback when the list holds it under
    // another form.
    val index = images.indexOf(photoReview.image).takeIf { it >= 0 }
        ?: photoReview.photoOrder.coerceIn(0, images.lastIndex)

    LayoutScaffold(
        modifier = modifier,
        topBar = {
            ToolbarView(onBack = finish)
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            NetworkImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f)
                    .clickable { onImagesRequest(index, images) },
                url = photoReview.image,
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = review.memberName,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.subtitle
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Whole stars up to the rating, e.g. 4.0 fills four of five.
                    repeat(5) { star ->
                        val filled = star < content.rate.toInt()
                        Icon(
                            painter = painterResource(if (filled) RatingIcons.starFill else RatingIcons.starEmpty),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = if (filled) AppTheme.colors.starFilled else AppTheme.colors.starEmpty
                        )
                    }
                }
                Text(
                    text = listOf(content.regDate, content.optionTitle).filter { it.isNotEmpty() }.joinToString(" \u00b7 "),
                    color = AppTheme.colors.textTertiary,
                    style = AppTheme.typography.caption
                )
                Text(
                    text = content.msg,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
            }
        }
    }
}
