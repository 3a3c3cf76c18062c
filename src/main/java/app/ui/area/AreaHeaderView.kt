/*
 * Renders the top of an area section as a centred column of two rows: the country's optional flag
 * and name, then the section title. The title row reacts to taps only when the country has tags. A
 * tap passes the whole `Country` from `viewData` to `onClickArea`, and the same tags check decides
 * whether a trailing accent icon appears. All colours and text styles come from `AppTheme`.
 */
package app.ui.area

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.home.sections.Country
import app.home.sections.HomeSection
import app.res2.DrawableResources
import app.typography.AppTheme
import app.ui.edgetoedge.roundedRippleClickable
import app.ui.image.UrlImage

@Composable
fun AreaHeaderView(
    modifier: Modifier = Modifier,
    viewData: HomeSection.AreaHeaderSection,
    onClickArea: (Country) -> Unit,
) {
    // The three padding calls stack on the caller's modifier to give 10dp top, 16dp left and
    // right, and 10dp bottom.
    Column(
        modifier = modifier
            .padding(top = 10.dp)
            .padding(horizontal = 16.dp)
            .padding(bottom = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An empty icon string skips the flag, so only the name is laid out and no 4dp gap
            // goes before it.
            if (viewData.country.icon.isNotEmpty()) {
                // The width is fixed at 14dp and `FillWidth` scales the height to keep the image's
                // aspect ratio.
                UrlImage(
                    Modifier.width(14.dp),
                    viewData.country.icon,
                    Color.Transparent,
                    ContentScale.FillWidth,
                )
            }
            Text(
                text = viewData.country.name,
                style = AppTheme.typography.areaName,
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
            )
        }

        // The title row is only clickable when the area has tags
        Row(
            modifier = Modifier.then(
                if (viewData.country.tags.isNotEmpty()) {
                    Modifier.roundedRippleClickable(8.dp) {
                        // The callback gets the whole `Country` rather than only its tags, so the
                        // receiver decides what to do with them.
                        onClickArea.invoke(viewData.country)
                    }
                } else {
                    // A bare `Modifier` makes `then` a no-op, so a tagless area gets no ripple or
                    // click handling.
                    Modifier
                }
            ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = viewData.title,
                style = AppTheme.typography.areaTitle,
                color = AppTheme.colors.accent,
                textAlign = TextAlign.Center,
            )
            // This uses the same test as the click modifier, so the icon shows exactly when the
            // row is tappable.
            if (viewData.country.tags.isNotEmpty()) {
                Image(
                    painter = painterResource(DrawableResources.areaIcon),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(AppTheme.colors.accent),
                )
            }
        }
    }
}
