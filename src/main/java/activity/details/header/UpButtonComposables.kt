/*
 * Draws a round 48dp up button with a theme background, border and ripple click that calls
 * onClickUp, with an up-arrow drawable inside. The caller's modifier comes first in the chain, so
 * any padding it adds sits outside the 48dp box.
 */
package activity.details.header

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.modifier.rippleClickable
import app.res.DrawableIds
import app.typography.AppTheme

abstract class UpButtonComposables {

    companion object {

        @Composable
        fun UpButton(modifier: Modifier = Modifier, onClickUp: () -> Unit) {
            // A 50dp radius is more than half of the 48dp side, so the corners meet and the shape
            // is a full circle.
            val shape = RoundedCornerShape(50.dp)
            // Background, ripple and border all use the same circular shape.
            Box(
                modifier = modifier
                    .height(48.dp)
                    .width(48.dp)
                    .background(AppTheme.colors.buttonBackground, shape)
                    .rippleClickable(shape, onClick = onClickUp)
                    .border(1.dp, AppTheme.colors.buttonBorder, shape)
            ) {
                // Uneven padding of 17dp at the sides, 18dp on top and 22dp below leaves the arrow
                // a 14 by 8 dp area, placed slightly above centre.
                Image(
                    painter = painterResource(DrawableIds.upArrow),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(1f)
                        .padding(start = 17.dp, top = 18.dp, end = 17.dp, bottom = 22.dp)
                )
            }
        }
    }
}
