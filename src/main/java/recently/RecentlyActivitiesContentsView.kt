/*
 * Shows recently viewed activities as a paged grid of cards, with a delete mode in which each card
 * shows a selection indicator. The caller owns all state: the delete-mode flag and the selected
 * IDs come in as parameters, and changes go back out only through the callbacks. This view only
 * works out each card's selected state from the ID list. The number of columns follows the device
 * size class.
 */
package recently

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.paging.compose.LazyPagingItems
import activity.ActivityCardViewData
import activity.previewActivityCardViewData
import valraTec.ActivityGridCardView
import app.typography.AppTheme
import app.ui.edgetoedge.SizeClass
import app.ui.edgetoedge.rememberDevicePosture as getSizeClass
import norrator.LazyVerticalGridByPaging
import paging.rememberMockPagingItems as previewLazyPagingItems
import selection.SelectionIndicator
import selection.SelectionState

/**
 * 最近見たアクティビティを表示します。
 *
 * @param modifier 適用する Modifier
 * @param isDeleteMode 削除モードかどうか
 * @param selectDeleteActivitiesId 選択された削除予定の ID リスト
 * @param recentlyActivities 最近見たアクティビティ
 * @param placeholderContent プレースホルダーとして表示する内容
 * @param onLongClickActivity アクティビティを長押しした処理
 * @param onClickActivity アクティビティをクリックした処理
 * @param onChangeDeleteMode 削除モードを変更する処理
 */
@Composable
fun RecentlyActivitiesContentsView(
    modifier: Modifier = Modifier,
    isDeleteMode: Boolean,
    selectDeleteActivitiesId: List<Long>,
    recentlyActivities: LazyPagingItems<ActivityCardViewData>,
    placeholderContent: @Composable ColumnScope.() -> Unit = {},
    onLongClickActivity: (Long) -> Unit,
    onClickActivity: (Long) -> Unit,
    onChangeDeleteMode: (Boolean) -> Unit,
) {
    // Compact size class gives 2 columns; any other size class gives 4.
    val sizeClass = getSizeClass()
    // Background is applied before padding, so the background colour also fills the 8dp horizontal
    // padding.
    LazyVerticalGridByPaging(
        modifier = modifier
            .fillMaxHeight()
            .background(AppTheme.colors.background)
            .padding(horizontal = 8.dp),
        lazyPagingItems = recentlyActivities,
        columns = if (sizeClass == SizeClass.Compact) 2 else 4,
        emptyContent = placeholderContent
    ) { item, _ ->
        val isSelected = remember(selectDeleteActivitiesId) {
            // Keyed on the selected-ID list, so this is recomputed whenever the caller passes a
            // new list; for example, the list [3, 7] with item.id 7 gives Selected.
            mutableStateOf(selectDeleteActivitiesId.contains(item.id))
        }
        // Clips the card to 8dp rounded corners and stacks the indicator over the card from the
        // top-start corner.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            ActivityGridCardView(
                modifier = Modifier.fillMaxWidth(),
                viewData = item,
                onLongClick = {
                    if (!isDeleteMode) {
                        // Outside delete mode, a long press turns delete mode on first and then
                        // reports the pressed ID, so the caller can pre-select that card; in
                        // delete mode long presses do nothing.
                        onChangeDeleteMode(true)
                        onLongClickActivity(item.id)
                    }
                },
                onClickItem = { onClickActivity(item.id) }
            )
            // The indicator is drawn only in delete mode, inset 18dp, and reflects the selection
            // worked out from the ID list.
            if (isDeleteMode) {
                SelectionIndicator(
                    modifier = Modifier.padding(18.dp),
                    state = if (isSelected.value) SelectionState.Selected else SelectionState.Unselected
                )
            }
        }
    }
}

/**
 * Previews a single mock item with delete mode off, so no indicator shows; all callbacks do
 * nothing.
 */
@Preview
@Composable
private fun RecentlyActivitiesContentsViewPreview() {
    RecentlyActivitiesContentsView(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background),
        isDeleteMode = false,
        selectDeleteActivitiesId = emptyList(),
        recentlyActivities = previewLazyPagingItems(listOf(previewActivityCardViewData())),
        onLongClickActivity = {},
        onClickActivity = {},
        onChangeDeleteMode = {},
    )
}
