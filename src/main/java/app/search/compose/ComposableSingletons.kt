/*
 * Holds composable lambdas as single shared instances. One is a box-button icon tinted with the
 * theme's primary color. The other is a search start screen filled with a fixed keyword list, nine
 * identical popular areas and callbacks that do nothing.
 */
package app.search.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.designsystem.ColorRes
import app.search3.InitPopularAreas
import app.typography.AppTheme
import H.C1_2

internal object ComposableSingletons {
    /**
     * Typed with a C1_2 receiver, so it can only run in that scope; a null contentDescription
     * leaves the icon without a spoken label.
     */
    val boxButtonContent: @Composable C1_2.() -> Unit = {
        Icon(
            painter = painterResource(id = ColorRes.boxButtonIcon),
            contentDescription = null,
            tint = AppTheme.colors.primary
        )
    }

    /**
     * Stored in an object field, so every use shares this one lambda instead of creating a new
     * one, and since each callback ignores its arguments, the view only displays.
     */
    val initSearchContent: @Composable () -> Unit = {
        InitSearchView(
            searchKeywords = listOf(
                "서울",
                "디즈니 랜드",
                "보라카이",
                "\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774\ubcf4\ub77c\uce74\uc774"
            ),
            popularAreas = listOf(
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea(),
                InitPopularAreas.popularArea()
            ),
            onDismiss = {},
            onQueryChanged = {},
            onSearchAction = {},
            onItemSelected = { _, _ -> }
        )
    }
}
