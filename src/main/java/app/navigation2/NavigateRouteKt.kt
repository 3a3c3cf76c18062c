package app.navigation2

import androidx.navigation.k_2
import app.navigation3.TabItem
import b4.j_2

/**
 * Registers screenRoute so that reaching it sends navigation to the home tab.
 */
fun j_2.addNavigationRoute(screenRoute: String) {
    T(screenRoute) {
        navigateToRootRoute(it)
    }
}

fun navigateToRootRoute(navigate: k_2) {
    navigate.e(TabItem.HomeTab.instance.label())
    navigate.f(true)
}
