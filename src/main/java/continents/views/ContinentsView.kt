/*
 * Draws a horizontally scrolling row of continent cards, each an image above a name, with a
 * rounded 1dp border that marks the selected card. ContinentsView holds no selection of its own:
 * it compares each card's position with selectedIndex and passes taps up through onClickContinent.
 * ContinentView animates the border colour when isSelected changes, so a new selection fades in
 * rather than jumping.
 */
package continents.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.typography.AppTheme
import app.ui.components.Image
import app.ui.edgetoedge.roundedRippleClickable
import continents.viewdata.ContinentsByCategoryIdViewData

@Composable
fun ContinentsView(
    modifier: Modifier = Modifier,
    continents: List<ContinentsByCategoryIdViewData.Continent>,
    selectedIndex: Int,
    onClickContinent: (Int) -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .height(IntrinsicSize.Max)
            .padding(all = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        continents.withIndex().forEach { (index, continent) ->
            ContinentView(
                isSelected = selectedIndex == index,
                continent = continent,
                onClick = {
                    if (selectedIndex != index) {
                        onClickContinent(index)
                    }
                },
            )
        }
    }
}

@Composable
fun ContinentView(
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    continent: ContinentsByCategoryIdViewData.Continent,
    onClick: () -> Unit,
) {
    // This colour goes to the border, not the card's fill: textPrimary outlines the selected card
    // and transparent hides the outline.
    val newBackgroundColor = if (isSelected) {
        AppTheme.colors.textPrimary
    } else {
        Color.Transparent
    }
    val backgroundColor by animateColorAsState(targetValue = newBackgroundColor, label = "")

    // The border and click ripple come before the paddings, so both cover the whole 108dp card,
    // and the 8dp side paddings leave 92dp of content width.
    Column(
        modifier = modifier
            .width(100.dp + 8.dp)
            .fillMaxHeight()
            .border(
                width = 1.dp,
                color = backgroundColor,
                shape = RoundedCornerShape(size = 12.dp),
            )
            .roundedRippleClickable(
                cornerRadius = 12.dp,
                onClick = onClick,
            )
            .padding(horizontal = 8.dp)
            .padding(top = 8.dp, bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image is 92dp by 74dp, so its width exactly fills the 92dp left inside the card's
        // side padding.
        Image(
            modifier = Modifier
                .size(width = 46.dp * 2, height = 37.dp * 2)
                .clip(shape = RoundedCornerShape(size = 12.dp)),
            url = continent.imageUrl,
            backgroundColor = Color.Transparent,
        )
        Spacer(modifier = Modifier.height(height = 8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = continent.name,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
    }
}
