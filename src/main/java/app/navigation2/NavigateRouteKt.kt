/*
 * Navigates to a route after popping the back stack down to the home tab's route, without stacking
 * a duplicate of the top destination.
 */
package app.navigation2

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import app.navigation3.TabItem

fun NavController.addNavigationRoute(screenRoute: String) {
    navigate(screenRoute) {
        navigateToRootRoute(this)
    }
}

fun navigateToRootRoute(navigate: NavOptionsBuilder) {
    navigate.popUpTo(TabItem.HomeTab.label)
    navigate.launchSingleTop = true
}
