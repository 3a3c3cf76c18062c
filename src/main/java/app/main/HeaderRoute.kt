/*
 * Renders the magazine page for one navigation destination, filling the available size and
 * forwarding its click callbacks unchanged. The scroll value is read from the float state, and an
 * int value is derived from the counter each time invoke runs.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import magazine.main.MagazineNaviPage

internal class HeaderRoute(
    private val onClick: (NoticeTabItem) -> Unit,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: (Item) -> Unit,
    private val onFourth: (NoticeTabItem, Any, Any) -> Unit,
    private val flag: MutableState<Float>,
    private val counter: MutableIntState
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val fill = Modifier.fillMaxSize()

        val itemsScrollable = readFloatState(flag)

        // getFourthCounterValue is evaluated on each run of invoke, not at construction, so the
        // page gets the counter's current derived value rather than a snapshot.
        MagazineNaviPage(
            modifier = fill,
            itemsScrollable = itemsScrollable,
            onClick = onClick,
            onFirst = onFirst,
            onSecond = onSecond,
            onThird = onThird,
            onFourth = onFourth,
            itemsThirdInt = getFourthCounterValue(counter)
        )
    }
}
