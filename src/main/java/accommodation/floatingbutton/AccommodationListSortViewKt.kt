/*
 * Renders the bar above the accommodation list: an optional result count, the current sort label
 * that opens a sort modal, a divider, and a toggle between wide and grid card layouts. The caller
 * owns the sort type and layout, while this view reports new choices through onChangeSortType and
 * onChangeCardType and shows whatever values come back. Its only local state is the modal's open
 * flag and the label index derived from sortType.
 */
package accommodation.floatingbutton

import accommodation.list.modal.AccommodationSortModal
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.model.ListLayout
import app.booking.model.SortType
import app.booking.util.formatInt
import app.res2.DrawableResources
import app.res3.LayoutRes
import app.res3.StringRes
import app.typography.AppTheme
import app.ui.edgetoedge.rippleClickable

/**
 * 숙소 리스트 정렬 뷰
 */
@Composable
internal fun AccommodationListSortView(
    modifier: Modifier = Modifier,
    resultCount: Int,
    sortType: SortType,
    cardType: ListLayout,
    onChangeSortType: (SortType) -> Unit,
    onChangeCardType: (ListLayout) -> Unit,
) {
    // Labels are looked up by position, so the array order must match the index mapping below.
    val sortItems = stringArrayResource(LayoutRes.sort_type_labels)

    // Keyed on sortType, so the index is recomputed whenever the caller passes a new sort. For
    // example, SortType.HIGH gives 2, and the label shown is sortItems[2].
    val sortState = rememberSaveable(sortType) {
        val index = when(sortType) {
            SortType.POPULAR -> 0
            SortType.LOW -> 1
            SortType.HIGH -> 2
        }

        mutableIntStateOf(index)
    }

    // It is unkeyed and saveable, so an open modal stays open across recomposition and
    // configuration changes.
    val isExpanded = rememberSaveable { mutableStateOf(false) }

    // IntrinsicSize.Min gives the row a definite height taken from its children, which lets the
    // VerticalDivider stretch to that height minus its 9dp vertical padding.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(AppTheme.colors.background)
            .padding(start = 16.dp, top = 10.dp, end = 10.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the count text carries weight. When resultCount is zero or negative the text is
        // left out, and SpaceBetween spreads the remaining items across the row instead.
        if(resultCount > 0) {
            Text(
                text = stringResource(StringRes.result_count, formatInt(resultCount)),
                modifier = Modifier.weight(1f),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.body,
            )
        }

        ComponentSortType(
            text = sortItems[sortState.value],
            onClick = { isExpanded.value = true }
        )

        Spacer(modifier = Modifier.width(6.dp))

        VerticalDivider(
            modifier = Modifier.padding(vertical = 9.dp),
            color = AppTheme.colors.divider
        )

        Spacer(modifier = Modifier.width(6.dp))

        CurrentCardType(
            cardType = cardType,
            onChange = onChangeCardType
        )
    }

    // The modal sits outside the Row, so it takes no part in the bar's layout. Because it only
    // exists while isExpanded is true, the toggle in onDismiss always sets the flag back to false.
    if(isExpanded.value) {
        AccommodationSortModal(
            onDismiss = { isExpanded.value = !isExpanded.value },
            sortType = sortType,
            onChangeSortType = onChangeSortType
        )
    }
}

/**
 * 정렬 타입 아이템 뷰
 */
@Composable
private fun ComponentSortType(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .rippleClickable(shape = RoundedCornerShape(10), bounded = false, onClick = onClick)
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = AppTheme.colors.textLabel,
            style = AppTheme.typography.label
        )

        Spacer(modifier = Modifier.width(5.dp))

        Image(
            painter = painterResource(DrawableResources.ic_arrow_down),
            contentDescription = null
        )
    }
}

/**
 * 현재 카드 타입 뷰
 */
@Composable
private fun CurrentCardType(
    modifier: Modifier = Modifier,
    cardType: ListLayout,
    onChange: (ListLayout) -> Unit,
) {
    // Stateless toggle: the icon reflects the incoming cardType, and a tap reports the other
    // layout (Wide becomes Grid, anything else becomes Wide). What is shown does not change until
    // the caller passes the new value back.
    Icon(
        painter = painterResource(if(cardType == ListLayout.Wide) DrawableResources.ic_layout_wide else DrawableResources.ic_layout_grid),
        contentDescription = null,
        modifier = modifier
            .rippleClickable(
                shape = RoundedCornerShape(10),
                bounded = false,
                onClick = {
                    val newType = if(cardType == ListLayout.Wide) ListLayout.Grid else ListLayout.Wide
                    onChange(newType)
                }
            )
            .padding(6.dp),
        tint = AppTheme.colors.iconPrimary
    )
}
