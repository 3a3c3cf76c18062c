/*
 * Shows a paged, vertically scrolling voucher list through LazyColumnByPaging, with a thick
 * divider between items and extra space below the last one. When there is nothing to list, it
 * shows an illustration, a title and a subtitle, and may add a rounded EmptyButton below them. The
 * caller supplies the paging data, the scroll state and a per-item composable. Clicks on the
 * empty-state button go to onClickEmpty.
 */
package vouchers.scaffolds

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.ui.edgetoedge.roundedRippleClickable
import empty.EmptyView
import norrator.LazyColumnByPaging
import app.res.ColorRes
import app.typography.AppTheme as WaugTheme
import java.util.Locale

@Composable
fun EmptyButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // The same radius sets both the background shape and the ripple, so the press effect stays
    // inside the rounded corners. Padding is applied last, so the background and the click area
    // both cover the padded label.
    val colors = WaugTheme.colors
    val radius = 8f
    Text(
        text = text,
        modifier =
            modifier
                .background(
                    color = colors.buttonBackground,
                    shape = RoundedCornerShape(radius.dp),
                ).roundedRippleClickable(
                    radius.dp,
                    onClick = onClick,
                ).padding(
                    horizontal = 22.dp,
                    vertical = 12.dp,
                ),
        color = colors.buttonContent,
        style = WaugTheme.typography.buttonLabel,
    )
}

@Composable
fun <T : Any> VouchersScaffold(
    modifier: Modifier = Modifier,
    basePadding: Float,
    emptyMessage: String,
    emptySubMessage: String,
    emptyButtonText: String,
    items: LazyPagingItems<T>,
    scrollState: LazyListState,
    showEmpty: Boolean = false,
    onClickEmpty: () -> Unit,
    content: @Composable LazyItemScope.(item: T) -> Unit,
) {
    // Bottom padding is basePadding read as a dp value plus 30dp, e.g. basePadding 56f gives 86dp,
    // so the last item can scroll clear of whatever the base padding covers.
    LazyColumnByPaging(
        modifier = modifier.fillMaxWidth(),
        lazyPagingItems = items,
        state = scrollState,
        contentPadding = PaddingValues(bottom = Dp(basePadding + 30.dp.value)),
        emptyContent = {
            EmptyView(
                modifier = Modifier.fillMaxWidth(),
                image = painterResource(ColorRes.vouchersEmpty),
                title = emptyMessage,
                subtitle = emptySubMessage,
                extraButton = {
                    if (showEmpty || Locale.getDefault().language == Locale.KOREA.language) {
                        // align(Alignment.CenterHorizontally) centers the button horizontally
                        // under the title and subtitle.
                        EmptyButton(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            text = emptyButtonText,
                            onClick = onClickEmpty,
                        )
                    }
                },
            )
        },
        content = { item, index ->
            content(item)
            if (index < items.itemCount - 1) {
                // A divider follows every item except the one at index itemCount - 1. With three
                // items, dividers come after indexes 0 and 1 only.
                Divider(
                    thickness = 10.dp,
                    color = WaugTheme.semanticColors.background.separator,
                )
            }
        },
    )
}
