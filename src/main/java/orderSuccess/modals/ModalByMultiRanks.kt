/*
 * Shows a bottom modal listing activity cards grouped by rank. It opens on first composition only
 * when there are ranks, and closes through its dismiss callback. The small helpers wrap one saved
 * Boolean state, so the composable reads, sets and flips visibility through a single path. With
 * exactly one rank, the cards sit in one horizontal row under that rank's title. With several,
 * each rank gets its own titled area under the overall title, and every card click reports the
 * item's id.
 */
package orderSuccess.modals

import valraTec.showSwipeCard
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.order2.MultiRanksViewData
import app.ui.components.ModalBottomView
import androidx.compose.foundation.layout.height
import norrator.LazyRowView
import ui.containers.ActivitiesAreaTopView

/**
 * The remember block has no keys, so this runs only once per saved state; a later multiRanks with
 * ranks will not reopen a modal that started closed or was dismissed.
 */
private fun createHasRanksState(multiRanks: MultiRanksViewData): MutableState<Boolean> {
    return mutableStateOf(multiRanks.ranks.isNotEmpty())
}

private fun isExpanded(state: MutableState<Boolean>): Boolean = state.value

private fun setExpanded(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}

/**
 * Called only from the modal's dismiss handler, which can only run while the state is true, so it
 * closes the modal.
 */
private fun toggleExpanded(state: MutableState<Boolean>) {
    setExpanded(state, !isExpanded(state))
}

@Composable
fun ModalByMultiRanks(
    modifier: Modifier = Modifier,
    multiRanks: MultiRanksViewData,
    onClickActivity: (Long) -> Unit,
) {
    // Visibility survives recomposition and configuration changes; the modal opens only if there are ranks.
    val hasRanks = rememberSaveable { createHasRanksState(multiRanks) }
    // Passed both to the modal and to the column's verticalScroll, so the two share one scroll
    // position.
    val state = rememberScrollState()
    if (isExpanded(hasRanks)) {
        ModalBottomView(
            modifier.fillMaxWidth(),
            state,
            title = if (multiRanks.ranks.size == 1) multiRanks.ranks.first().title else multiRanks.title,
            showCloseButton = true,
            onDismiss = { toggleExpanded(hasRanks) },
        ) {
            Column(
                modifier = Modifier.fillMaxWidth().verticalScroll(state),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                if (multiRanks.ranks.size == 1) {
                    val first = multiRanks.ranks.first()
                    // The row is 306 dp high with 8 dp horizontal padding, and each card is drawn
                    // by showSwipeCard with a modifier supplied by the row.
                    LazyRowView(
                        Modifier.fillMaxWidth().height(306.dp),
                        contents = first.goodsCardList,
                        contentPadding = PaddingValues(horizontal = 8.dp),
                    ) { content, minimumHeightStateModifier ->
                        showSwipeCard(minimumHeightStateModifier, content) { onClickActivity(it.id) }
                    }
                } else {
                    multiRanks.ranks.forEach { rank ->
                        ActivitiesAreaTopView(
                            title = rank.title,
                            contents = rank.goodsCardList,
                            onClickItem = { onClickActivity(it.id) },
                        )
                    }
                }
            }
        }
    }
}
