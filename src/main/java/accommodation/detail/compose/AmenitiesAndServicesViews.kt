/*
 * Lays out the amenities and services section as a heading followed by one bordered card for each
 * entry of amenitiesAndServices.amenitiesAndServices, in list order. Each card, drawn by Item,
 * shows its title and then its values as bullet texts in rows of two. The layout depends only on
 * the model passed in and keeps no state between recompositions.
 */
package accommodation.detail.compose

import accommodation.detail.AccommodationDetail
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.components.TextStyleType
import app.ui.components.bulletText

/**
 * 편의시설 및 서비스 영역.
 */
@Composable
fun AmenitiesAndServicesView(
    modifier: Modifier = Modifier,
    amenitiesAndServices: AccommodationDetail.AmenitiesAndServices,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 30.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(StringRes.amenitiesAndServicesTitle),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body1,
        )

        // An empty list leaves only the heading. The 20dp spacedBy gap separates the heading from
        // the first card and each card from the next.
        amenitiesAndServices.amenitiesAndServices.forEach {
            Item(
                item = it,
            )
        }
    }
}

/**
 * Item is public and accepts its own modifier, but the section above passes none, so there each
 * card relies on its own fillMaxWidth.
 */
@Composable
fun Item(
    modifier: Modifier = Modifier,
    item: AccommodationDetail.AmenitiesAndServices.Item,
) {
    // The border is applied before the padding, so the 1dp rounded outline follows the card edge
    // while the 20dp side, 20dp top and 26dp bottom padding sit inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .border(
                width = 1.dp,
                color = AppTheme.colors.line.default,
                shape = RoundedCornerShape(16.dp),
            )
            .padding(
                horizontal = 20.dp,
            )
            .padding(
                top = 20.dp,
                bottom = 26.dp,
            ),
    ) {
        Text(
            text = item.title,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.subtitle1,
        )

        Spacer(modifier = Modifier.height(10.dp))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // 값은 한 줄에 두 개씩 나란히 배치됩니다.
            item.values.chunked(2).forEach { rowItem ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Each cell has weight 1f, so a full row splits the width evenly after the
                    // 16dp gap. With an odd count, five values become chunks of 2, 2 and 1, and
                    // the single cell in the last row takes the whole width.
                    for (value in rowItem) {
                        bulletText(
                            modifier = Modifier
                                .weight(1f),
                            style = TextStyleType.Body2R22,
                            text = value,
                            textColor = AppTheme.colors.textSecondary,
                        )
                    }
                }
            }
        }
    }
}
