/*
 * Renders a car's name, an optional cancellation date with an icon, and a remote car image in one
 * of two layouts. CarTitleContentsView picks the layout from a ComponentDirection value and passes
 * its modifier and view data unchanged to the horizontal or vertical composable. The horizontal
 * form splits the width into two equal columns, with text on the left and a 70 dp image on the
 * right. The vertical form stacks the title, the optional cancellation row and a 117 dp image. In
 * both layouts the cancellation row appears only when cancellationDate is non-null.
 */
package app.carTitle

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import car.title.CarTitleContentsViewData
import app.ui.components.RemoteImage
import app.res2.DrawableResources
import app.typography.AppTheme

@Composable
fun CarTitleContentsView(
    modifier: Modifier = Modifier,
    componentDirection: ComponentDirection,
    viewData: CarTitleContentsViewData
) {
    // The caller's modifier reaches only the chosen layout's outer Column, so size or padding set
    // by the caller applies to the whole block.
    when (componentDirection) {
        ComponentDirection.Horizontal -> {
            HorizontalCarTitleContentsView(
                modifier = modifier,
                viewData = viewData
            )
        }
        ComponentDirection.Vertical -> {
            VerticalCarTitleContentsView(
                modifier = modifier,
                viewData = viewData
            )
        }
    }
}

@Composable
fun HorizontalCarTitleContentsView(
    modifier: Modifier = Modifier,
    viewData: CarTitleContentsViewData
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both child columns carry weight 0.5f, so each gets half of the row's width; on a 360 dp
        // row, each column gets 180 dp.
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // Left half: title and optional cancellation info
            Column(
                modifier = Modifier.fillMaxWidth().weight(0.5f)
            ) {
                // The matching 10 dp spacers above the name here and above the image in the right
                // column keep the tops of the two halves level.
                Spacer(
                    modifier = Modifier.height(10.dp)
                )

                Text(
                    text = viewData.name,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.subtitle
                )

                Spacer(
                    modifier = Modifier.height(10.dp)
                )

                // The let block runs only for a non-null date, so a null date adds neither the
                // icon nor the text.
                viewData.cancellationDate?.let { cancellationDate ->
                    Row {
                        // Because contentDescription is null, accessibility services treat the
                        // icon as decorative and rely on the date text beside it.
                        Image(
                            painter = painterResource(DrawableResources.cancellationIcon),
                            contentDescription = null
                        )

                        Spacer(modifier = Modifier.width(4.dp))

                        Text(
                            text = cancellationDate,
                            color = AppTheme.colors.textSecondary,
                            style = AppTheme.typography.caption
                        )
                    }
                }
            }

            // Right half: car image pushed to the end
            Column(
                modifier = Modifier.fillMaxWidth().weight(0.5f)
            ) {
                Spacer(modifier = Modifier.height(10.dp))

                Row {
                    // The weighted spacer takes all the space left in the row and pushes the image
                    // to the end of its half.
                    Spacer(modifier = Modifier.weight(1f))

                    RemoteImage(
                        Modifier.height(70.dp),
                        viewData.image,
                        AppTheme.colors.imagePlaceholder,
                        ContentScale.Fit
                    )
                }
            }
        }
    }
}

@Composable
fun VerticalCarTitleContentsView(
    modifier: Modifier = Modifier,
    viewData: CarTitleContentsViewData
) {
    // The two padding calls stack, giving 16 dp on each side and 20 dp on top, inside whatever the
    // caller's modifier sets.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 20.dp)
    ) {
        Text(
            text = viewData.name,
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title
        )

        // The 10 dp gap sits inside this check, so with a null date the title is followed directly
        // by the 30 dp gap.
        if (viewData.cancellationDate != null) {
            Spacer(
                modifier = Modifier.height(10.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(DrawableResources.cancellationIcon),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(4.dp))

                Text(
                    text = viewData.cancellationDate,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
            }
        }

        Spacer(
            modifier = Modifier.height(30.dp)
        )

        // With only one child, SpaceBetween places the image at the start, and the 20 dp end
        // padding narrows the width it can use.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 20.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // This call passes Color.Gray rather than a theme color and uses a larger height than
            // the horizontal layout does.
            RemoteImage(
                Modifier.height(117.dp),
                viewData.image,
                Color.Gray,
                ContentScale.Fit
            )
        }
    }
}
