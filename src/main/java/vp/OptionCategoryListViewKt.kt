/*
 * Renders a scrollable list of option cards, each showing a name, the first item's price, an
 * optional stock count and an optional collapsible description, and reports taps through a
 * callback. The list holds no state of its own: the caller supplies the scroll position, and each
 * tapped option goes to onClick through notifyOptionSelected. DescriptionView keeps three Boolean
 * states: whether the user expanded the text, whether the last layout ellipsized the first line,
 * and a sticky flag set once ellipsis was seen. Text layout writes the ellipsis flag, a
 * LaunchedEffect copies it into the sticky flag, and the sticky flag decides whether the more and
 * less labels appear.
 */
package vp

import activityres.ActivityDrawables
import activityres.ActivityStrings
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.retain.retain
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import kr.co.belrato.core.model.dto.activities.calendars.ActivityCalendarDateDTO
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable
import app.typography.AppTheme

private fun isOverflowing(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = getOverflowing(state)

private fun updateAutoExpanded(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { setAutoExpanded(state, value) }

@Composable
internal fun DescriptionView(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    description: String,
) {
    // Kept with rememberSaveable so the user's choice survives recreation of the UI; false means
    // the text is collapsed to one line.
    val userExpanded = rememberSaveable { createUserExpandedState() }
    // Not saved, because onTextLayout rewrites it on every layout, so it only ever reflects the
    // current layout.
    val isOverflow = retain { createOverflowState() }
    // This code only ever sets this flag to true. It has to stay set because, once expanded, the
    // text is no longer ellipsized and isOverflow drops back to false, yet the less label must
    // remain.
    val autoExpanded = rememberSaveable { createAutoExpandedState() }
    // Once the collapsed text is ellipsized, keep offering the expand/collapse toggle
    LaunchedEffect(getOverflowing(isOverflow)) {
        // The effect restarts whenever the overflow value changes; testing for true means the drop
        // to false after expanding does not clear autoExpanded.
        if (isOverflowing(isOverflow)) {
            updateAutoExpanded(autoExpanded, true)
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the description whatever width the more label leaves, so the label
            // stays at the end of the row and the text ellipsizes before it.
            val showingItem = Modifier
                .weight(1f)

            Text(
                modifier = showingItem,
                text = description,
                style = AppTheme.typography.bodyL,
                color = AppTheme.colors.gray100,
                maxLines = if (isUserExpanded(userExpanded)) Int.MAX_VALUE else 1,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { updateOverflowFromLayout(isOverflow, it) },
            )

            // The more label appears only while collapsed and only after ellipsis has been seen,
            // so a description that fits on one line never shows a toggle.
            if (isAutoExpanded(autoExpanded) && !isUserExpanded(userExpanded)) {
                val switchingItem = Modifier
                    .padding(start = 8.dp, top = 10.dp, bottom = 10.dp)
                    .clickable {
                        toggleUserExpanded(userExpanded)
                    }
                Text(
                    modifier = switchingItem,
                    text = stringResource(StringResources.more),
                    style = AppTheme.typography.captionM,
                    color = AppTheme.colors.gray40,
                )
            }
        }

        // The less label sits below the full text rather than in the row, since the expanded text
        // can span many lines.
        if (isAutoExpanded(autoExpanded) && isUserExpanded(userExpanded)) {
            Spacer(Modifier.height(10.dp))
            Text(
                text = stringResource(StringResources.less),
                modifier = Modifier
                    .clickable {
                        toggleUserExpandedOnClick(userExpanded)
                    },
                style = AppTheme.typography.captionM,
                color = AppTheme.colors.gray40,
            )
        }
    }
}

private fun createUserExpandedState() = mutableStateOf(false)

private fun isUserExpanded(state: androidx.compose.runtime.MutableState<Boolean>) = state.value

private fun setUserExpanded(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

private fun createOverflowState() = mutableStateOf(false)

private fun getOverflowing(state: androidx.compose.runtime.MutableState<Boolean>) = state.value

private fun setOverflowing(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

private fun createAutoExpandedState() = mutableStateOf(false)

private fun isAutoExpanded(state: androidx.compose.runtime.MutableState<Boolean>) = state.value

private fun setAutoExpanded(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) { state.value = value }

private fun updateOverflowFromLayout(state: androidx.compose.runtime.MutableState<Boolean>, layout: TextLayoutResult) {
    // The lineCount check ensures isLineEllipsized(0) is only asked when a line exists. For
    // example, a long description laid out with maxLines 1 has one ellipsized line, giving true,
    // while an empty layout gives false.
    setOverflowing(state, layout.lineCount >= 1 && layout.isLineEllipsized(0))
}

private fun toggleUserExpanded(state: androidx.compose.runtime.MutableState<Boolean>) {
    setUserExpanded(state, !isUserExpanded(state))
}

private fun toggleUserExpandedOnClick(state: androidx.compose.runtime.MutableState<Boolean>) {
    setUserExpanded(state, !isUserExpanded(state))
}

@Composable
internal fun OptionCategoryListView(
    modifier: androidx.compose.ui.Modifier = androidx.compose.ui.Modifier,
    scrollState: ScrollState,
    items: List<ActivityCalendarDateDTO.Option>,
    onClick: (ActivityCalendarDateDTO.Option) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.gray10),
    ) {
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .fillMaxWidth()
                .padding(vertical = 14.dp),
        ) {
            // Each option becomes one card; an empty list leaves only the padded, empty scroll
            // area.
            items.forEach { option ->
                val cornerRadius = 20.dp
                // Modifier order matters: the outer 16dp by 6dp padding comes before the
                // background and clickable, so the gap between cards is neither painted nor
                // tappable, while the 24dp by 16dp padding lies inside the ripple area.
                val showingItem = Modifier
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .roundedBackground(cornerRadius, AppTheme.colors.gray90)
                    .roundedRippleClickable(cornerRadius) {
                        notifyOptionSelected(onClick, option)
                    }
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                Column(
                    modifier = showingItem,
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .weight(1f),
                        ) {
                            Text(
                                text = option.optionName,
                                style = AppTheme.typography.btnM,
                                color = AppTheme.colors.wn0,
                            )
                            Spacer(Modifier.height(8.dp))
                            Text(
                                text = if (option.optionItemList.isNotEmpty()) option.optionItemList.first().priceContent else "",
                                style = AppTheme.typography.price,
                                color = AppTheme.colors.wn0,
                            )
                            // A null stockQuantity hides both the stock line and its spacer.
                            if (option.stockQuantity != null) {
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    text = stringResource(ActivityStrings.stockQuantity, option.stockQuantity ?: 0),
                                    style = AppTheme.typography.stockLabel,
                                    color = AppTheme.colors.stockLabel,
                                )
                            }
                        }
                        // A null contentDescription marks the arrow as decorative, so
                        // accessibility services skip it.
                        Image(
                            painter = painterResource(ActivityDrawables.arrow),
                            contentDescription = null,
                        )
                    }
                    // Whitespace-only descriptions are skipped, but when shown, the untrimmed text
                    // is passed to DescriptionView.
                    if (option.description.trim().isNotEmpty()) {
                        DescriptionView(
                            modifier = Modifier
                                .padding(vertical = 10.dp)
                                .roundedBackground(12.dp, AppTheme.colors.descriptionBackground)
                                .padding(horizontal = 14.dp, vertical = 10.dp),
                            description = option.description,
                        )
                    }
                }
            }
        }
    }
}

private fun notifyOptionSelected(
    onClick: (ActivityCalendarDateDTO.Option) -> Unit,
    option: ActivityCalendarDateDTO.Option,
) {
    // Forwards the tapped option unchanged; each card's click handler calls this with its own
    // option.
    onClick(option)
}
