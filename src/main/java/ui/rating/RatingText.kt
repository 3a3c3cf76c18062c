package ui.rating

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import app.typography.AppTheme
import kr.co.belrato.waug.R

/** The words for [rating], from the rating_texts array, which the rating indexes directly (0 to 5). */
@Composable
fun RatingText(
    modifier: Modifier = Modifier,
    rating: Int,
) {
    Text(
        modifier = modifier,
        text = stringArrayResource(R.array.rating_texts)[rating],
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.body,
    )
}
