/*
 * Renders the sort header for a collection detail screen. On top is a horizontally scrollable row
 * of four category chips; below it is a row with the item count, the current sort direction and a
 * card-layout toggle. Selections are hoisted: each tap only reports a new value through a
 * callback, and what is shown comes from the parameters. Apart from scroll position, the only
 * local state is an expanded flag. Tapping the direction label sets it, which shows the direction
 * modal, and the modal's dismiss clears it.
 */
package collection.detail.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kr.co.belrato.waug.DrawableResources
import util.formatInt
import app.ui.modal.ModalByContentDirection
import model.CardSize as CardType
import app.collection.CollectionCategory
import app.ui.edgetoedge.roundedBackground
import app.ui.edgetoedge.roundedRippleClickable as roundedClickable
import app.ui.edgetoedge.shapedClickable as shapeClickable
import app.sort.SortDirection
import resources.IconResources
import app.typography.AppTheme

/**
 * Stateless entry point that puts the category chips above the direction and layout row. The
 * highlighted chip, label and icon come only from the parameters, so the caller must pass the new
 * values back before anything changes on screen.
 */
@Composable
internal fun CollectionDetailSort(
    modifier: Modifier = Modifier,
    contentType: CollectionCategory,
    count: Int,
    direction: SortDirection,
    cardType: CardType,
    onChangeContentType: (CollectionCategory) -> Unit,
    onChangeDirection: (SortDirection) -> Unit,
    onChangeCardType: (CardType) -> Unit,
){
    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        ContentTypeView(
            contentType = contentType,
            onChangeContentType = onChangeContentType,
        )
        DirectionAndCardTypeView(
            count = count,
            direction = direction,
            cardType = cardType,
            onChangeDirection = onChangeDirection,
            onChangeCardType = onChangeCardType
        )
    }

}

@Composable
private fun ContentTypeView(
    modifier: Modifier = Modifier,
    contentType: CollectionCategory,
    onChangeContentType: (CollectionCategory) -> Unit,
) {
    // Remembered so the scroll offset survives recomposition.
    val scrollState = rememberScrollState()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
    ) {
        // Padding sits on the inner row so the outer edge spacing scrolls with the chips instead
        // of staying fixed.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // Fixed chip order. A category outside these four never gets a chip, and if
            // contentType is such a value, no chip is highlighted.
            for(category in listOf(CollectionCategory.All, CollectionCategory.Activity, CollectionCategory.Accommodation, CollectionCategory.Magazine)) {
                // Selection is derived by equality on each recomposition, not stored here.
                val isSelected = category == contentType
                val backgroundColor = if (isSelected) AppTheme.semanticColors.background.selected else Color.Transparent
                // Colours are inverted between states: the selected chip gets a filled background
                // and a transparent border, and the others get a transparent background with a
                // border.
                val borderColor = if (isSelected) Color.Transparent else AppTheme.colors.border

                Text(
                    text = stringResource(
                        when(category) {
                            CollectionCategory.Activity -> IconResources.categoryActivity
                            CollectionCategory.Accommodation -> IconResources.categoryAccommodation
                            CollectionCategory.Magazine -> IconResources.categoryMagazine
                            else -> IconResources.categoryAll
                            // else は all
                        }
                    ),
                    modifier = Modifier
                        .roundedBackground(8.dp, backgroundColor, borderColor = borderColor)
                        .roundedClickable(8.dp) {
                            // The selected chip can also be tapped, which reports the same
                            // category again; nothing here filters repeats.
                            invokeContentTypeChange(onChangeContentType, category)
                        }
                        .padding(12.dp),
                    color = if (isSelected) AppTheme.semanticColors.text.onSelected else AppTheme.colors.textSecondary,
                    style = AppTheme.typography.chipText,
                )
            }
        }
    }
}

@Composable
private fun CurrentCardType(
    modifier: Modifier = Modifier,
    cardType: CardType,
    onChangeCardType: (CardType) -> Unit,
) {
    // The icon shows the current layout: Wide shows iconWide, and any other value shows iconGrid.
    Image(
        painter = painterResource(
            when(cardType) {
                CardType.Wide -> DrawableResources.iconWide
                else -> DrawableResources.iconGrid
            }
        ),
        contentDescription = null,
        modifier = modifier
            .shapeClickable(RoundedCornerShape(10), showRipple = false) {
                // A tap reports the opposite layout rather than changing anything locally.
                toggleCardType(onChangeCardType, cardType)
            }
            .padding(6.dp)
    )
}

@Composable
private fun DirectionAndCardTypeView(
    modifier: Modifier = Modifier,
    count: Int,
    direction: SortDirection,
    cardType: CardType,
    onChangeDirection: (SortDirection) -> Unit,
    onChangeCardType: (CardType) -> Unit,
) {

    // The flag is remembered for as long as this composable stays in composition. The MutableState
    // itself is handed to the helper functions below, so their writes trigger recomposition here.
    var expanded = remember { mutableStateOf(false) }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.fillMaxWidth().padding(start = 16.dp, end = 10.dp).padding(vertical = 10.dp),
    ) {
        // The count goes through formatInt first, and the result is inserted into the localized
        // format string.
        Text(String.format(stringResource(IconResources.itemCountFormat), formatInt(count)), style = AppTheme.typography.countText, color = AppTheme.colors.textPrimary)
        // Filling the remaining width with End arrangement pushes the controls to the far right of
        // the count. The Min intrinsic height lets the divider match the height of its siblings
        // instead of growing.
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().height(IntrinsicSize.Min)
        ) {
            // The when has no else branch, so it has to cover every SortDirection value to
            // compile.
            DirectionView(
                text = stringResource(
                    when (direction) {
                        SortDirection.CREATED_AT_ASCENDING -> IconResources.sortCreatedAtAscending
                        SortDirection.CREATED_AT_DESCENDING -> IconResources.sortCreatedAtDescending
                        SortDirection.NAME_ASCENDING -> IconResources.sortNameAscending
                        SortDirection.NAME_DESCENDING -> IconResources.sortNameDescending
                    }
                ),
                onClick = {
                    expandPanel(expanded)
                }
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The 9dp vertical padding shortens the divider relative to the row height.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 9.dp),
                color = AppTheme.colors.divider
            )
            Spacer(modifier = Modifier.width(6.dp))
            CurrentCardType(
                cardType = cardType,
                onChangeCardType = onChangeCardType
            )
        }
    }

    // The modal is composed only while the flag is true. A selection goes straight to
    // onChangeDirection, and only onDismiss clears the flag here.
    if (isExpanded(expanded)) {
        ModalByContentDirection(
            selectedDirection = direction,
            onSelectedItem = onChangeDirection,
            onDismiss = {
                collapsePanel(expanded)
            }
        )
    }
}

@Composable
private fun DirectionView(modifier: Modifier = Modifier, text: String, onClick: () -> Unit) {
    // Padding is applied after the clickable modifier, so the 6dp inset is part of the touch area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.shapeClickable(RoundedCornerShape(10), showRipple = false, onClick = onClick).padding(6.dp)
    ) {
        Text(
            text = text,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.sortText,
        )
        Spacer(modifier = Modifier.width(5.dp))
        Image(
            painter = painterResource(DrawableResources.iconDropdown),
            contentDescription = null
        )
    }
}

/**
 * Clears the flag, which drops the modal on the next recomposition.
 */
private fun collapsePanel(expanded: MutableState<Boolean>) {
    setExpanded(expanded, false)
}

/**
 * Reads the state during composition, so this caller recomposes when the flag changes.
 */
private fun isExpanded(expanded: MutableState<Boolean>): Boolean {
    return expanded.value
}

/**
 * Sets the flag; repeated taps while the panel is open leave it true.
 */
private fun expandPanel(expanded: MutableState<Boolean>) {
    setExpanded(expanded, true)
}

/**
 * Single write point for the flag that the helpers above share.
 */
private fun setExpanded(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}

private fun invokeContentTypeChange(
    onChangeContentType: ((CollectionCategory) -> Unit),
    category: CollectionCategory
) {
    onChangeContentType(category)
}
/**
 * Maps Wide to Grid and any other value to Wide. For example, Grid gives Wide, and a later tap
 * gives Grid again.
 */
private fun toggleCardType(onChangeCardType: (CardType) -> Unit, cardType: CardType) {
    onChangeCardType(
        when(cardType) {
            CardType.Wide -> CardType.Grid
            else -> CardType.Wide
        }
    )
}
