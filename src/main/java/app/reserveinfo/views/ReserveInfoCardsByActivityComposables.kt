/*
 * Provides the same three button-content lambdas as the accommodation variant, plus one that shows
 * two activity reserve-info samples. The activity lambda puts its cards in a vertically scrolling
 * column, so content taller than the screen can still be reached. The click handlers it passes do
 * nothing, so only the layout is exercised.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import model.firstActivityReserveInfoSample
import model.secondActivityReserveInfoSample
import theme.AppTheme

object ReserveInfoCardsByActivityComposables {

    /**
     * Tint follows AppTheme at composition time, so a theme change recolors the icon on
     * recomposition.
     */
    val boxButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.boxButtonIcon),
            contentDescription = null,
            tint = AppTheme.colors.iconTint,
        )
    }

    /**
     * Primary and secondary variants differ only in the drawable resource they paint.
     */
    val outlinedButtonLambdaPrimary: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.primaryOutlinedButtonImage),
            contentDescription = null,
        )
    }

    val outlinedButtonLambdaSecondary: @Composable RowScope.() -> Unit = {
        Image(
            painter = painterResource(DrawableResources.secondaryOutlinedButtonImage),
            contentDescription = null,
        )
    }

    /**
     * rememberScrollState keeps the scroll offset across recompositions. Arrangement.Top pins the
     * cards to the top when they are shorter than the viewport.
     */
    val activityReserveInfoLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two samples appear in list order, first above second.
            val itemList = listOf(
                firstActivityReserveInfoSample(),
                secondActivityReserveInfoSample()
            )

            // Email and phone taps are accepted but ignored by these empty lambdas.
            reserveInfoCardsByActivity(
                itemList = itemList,
                onClickEmailAddress = {
                },
                onClickPhoneNumber = {
                },
            )
        }
    }

}
