/*
 * Renders the collections screen for one navigation destination by passing its stored insets, view
 * models and callbacks unchanged to CollectionsNaviContent. Two shared states are read each time
 * invoke runs: the float state supplies itemsScrollable and the int counter supplies
 * itemsThirdBool.
 */
package app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.compose.animation.AnimatedContentScope
import app.recent.RecentActivityViewModel
import app.collection.mapping.CollectionsNaviContent
import app.collection3.CollectionViewModel
import app.edgetoedge.EdgeToEdgeInsets

internal class BodyRoute(
    private val insets: EdgeToEdgeInsets,
    private val collectionViewModel: CollectionViewModel,
    private val recentViewModel: RecentActivityViewModel,
    private val onFirst: () -> Unit,
    private val onSecond: (Clause) -> Unit,
    private val onThird: (Item, Any) -> Unit,
    private val onFourth: (Any) -> Unit,
    private val onFifth: () -> Unit,
    private val flag: MutableState<Float>,
    private val counter: MutableIntState
) {
    /**
     * The parameter list matches a navigation-compose destination's content lambda, so an instance
     * can serve as that content.
     */
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val itemsScrollable = readFloatState(flag)

        // getFifthCounterValue is called here rather than in the constructor, so the content
        // receives the counter's current derived value on every run of invoke.
        CollectionsNaviContent(
            insets = insets,
            itemsScrollable = itemsScrollable,
            collectionViewModel = collectionViewModel,
            recentViewModel = recentViewModel,
            onFirst = onFirst,
            onSecond = onSecond,
            onThird = onThird,
            onFourth = onFourth,
            onFifth = onFifth,
            itemsThirdBool = getFifthCounterValue(counter)
        )
    }
}
