package review.card

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import kr.co.belrato.waug.R
import model.CardSize

/**
 * The card size section of the review form: its title over an outline of the card the review
 * will be shown in, with the card's proportions (Wide 1.6:1 full width, Grid a half-width square).
 */
@Composable
fun CardSizeContent(
    modifier: Modifier = Modifier,
    cardSize: CardSize,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 30.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.card_size_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
        )
        Column(
            modifier = Modifier
                .fillMaxWidth(if (cardSize == CardSize.Grid) 0.5f else 1f)
                .aspectRatio(if (cardSize == CardSize.Grid) 1.0f else 1.6f)
                .border(1.dp, AppTheme.colors.line.divider, RoundedCornerShape(12.dp)),
        ) {}
    }
}
