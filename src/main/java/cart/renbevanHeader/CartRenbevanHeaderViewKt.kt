/*
 * Renders a full-width notice block: a themed title strip above an ExpendableScaffold whose header
 * is HeaderLambda's row and whose body bullets each entry of renbevanInfos. The scaffold gets
 * cartHeaderShape wrapped in a remembered lambda, and whatever Float it passes to the header is
 * forwarded as the arrow's rotation angle.
 */
package cart.renbevanHeader

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.components.ExpendableScaffold
import app.ui.components.TextStyleType
import app.ui.components.bulletText
import resources.IconResources
import app.typography.AppTheme

/**
 * Title bar above a collapsible card that lists each string in renbevanInfos as a bulleted line.
 */
@Composable
fun CartRenbevanHeaderView(
    modifier: Modifier = Modifier,
    renbevanInfos: List<String>
) {
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        Text(
            text = stringResource(id = IconResources.noticeTitle),
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.titleBackground)
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = AppTheme.colors.titleText,
            style = AppTheme.typography.title
        )
        // Modifier order matters: background fills the full width first, padding then insets by
        // 16dp and 30dp, and the 12dp rounded border is drawn around that inset area, not at the
        // card's outer edges.
        ExpendableScaffold(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.cardBackground)
                .padding(horizontal = 16.dp, vertical = 30.dp)
                .border(1.dp, AppTheme.colors.cardBorder, RoundedCornerShape(12.dp)),
            shape = remember {
                { expanded: Boolean ->
                    cartHeaderShape(expanded)
                }
            },
            header = {
                with(HeaderLambda) { Content(it) }
            },
            content = {
                Column(modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 12.dp)) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(space = 6.dp)
                    ) {
                        // One bulletText per string, in list order; an empty list leaves this
                        // Column without children, and spacedBy puts 6dp only between entries, so
                        // four entries get three gaps.
                        renbevanInfos.forEach { renbevanInfo ->
                            bulletText(
                                style = TextStyleType.Body3R22,
                                text = renbevanInfo,
                                textColor = AppTheme.colors.infoText,
                                bulletColor = AppTheme.colors.bulletIcon
                            )
                        }
                    }
                }
            }
        )
    }
}

// While expanded only the top corners are rounded.
fun cartHeaderShape(expanded: Boolean): RoundedCornerShape {
    // Example: true yields 12dp top corners with square bottom corners, while false yields 12dp on
    // all four corners.
    return if (expanded) {
        RoundedCornerShape(
            topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp
        )
    } else {
        RoundedCornerShape(12.dp)
    }
}
