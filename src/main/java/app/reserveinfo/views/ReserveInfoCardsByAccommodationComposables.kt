/*
 * Supplies ready-made composable lambdas for showing the accommodation reserve-info cards with
 * sample data. Three of them draw a single untinted image or tinted icon for use as button content
 * in a row, and the fourth renders ReserveInfoCardsByAccommodation with one sample item. Because
 * they are vals on an object, each lambda is built once and the same instance is handed to every
 * caller.
 */
package app.reserveinfo.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.res2.DrawableResources
import model.accommodationReserveInfoSample
import theme.AppTheme

object ReserveInfoCardsByAccommodationComposables {

    /**
     * The icon takes its tint from the current AppTheme colors. A null contentDescription makes
     * accessibility services skip it.
     */
    val boxButtonLambda: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(DrawableResources.boxButtonIcon),
            contentDescription = null,
            tint = AppTheme.colors.iconTint,
        )
    }

    /**
     * Image applies no tint, unlike Icon, so the drawable keeps its own colors.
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
     * The list holds exactly one sample, and every callback is a no-op, so clicks or details
     * requests do nothing here.
     */
    val reserveInfoListLambda: @Composable () -> Unit = {

        val itemList = listOf(
            accommodationReserveInfoSample()
        )

        ReserveInfoCardsByAccommodation(
            reserveInfoList = itemList,
            onItemClick = {

            },
            onSelection = { _, _ ->

            },
            onDetails = { _, _, _, _ ->

            },
        )
    }

}
