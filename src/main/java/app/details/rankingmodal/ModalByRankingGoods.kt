/*
 * Shows a bottom-sheet modal with one tab per ranking category, the selected category's
 * best-seller cards in a scrolling list, and a view-all button. The starting tab comes from
 * parameter.categoryId. The tab index is kept in saved state, and the selected category is derived
 * from it. One scroll state is shared by the sheet and the list and is reset on each tab change.
 */
package app.details.rankingmodal

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import activity.ActivityBestSellerCardViewData
import valraTec.ActivityBestSellerCard
import app.ui.button.ActionButton as AppButton
import button.ButtonSize
import app.ui.components.ModalBottomView
import app.bestseller.view.ActivityBestSellerViewData as RankingGoodsViewData
import app.ranking.RankingGoodsParameter
import resources.R
import tabs.MainTabs
import app.typography.AppTheme

/**
 * 統合ランキング詳細モーダル
 * @param modifier 修飾子
 * @param viewData タブの情報
 * @param parameter タブの初期表示に必要な情報
 * @param onClickProduct 商品タップ時のアクション
 * @param onClickViewAll すべて見るタップ時のアクション
 * @param onDismiss モーダルを閉じる際のアクション
 * */
@Composable
fun ModalByRankingGoods(
    modifier: Modifier = Modifier,
    viewData: RankingGoodsViewData,
    parameter: RankingGoodsParameter,
    onClickProduct: (ActivityBestSellerCardViewData) -> Unit,
    onClickViewAll: (areaId: Long, id: Long) -> Unit,
    onDismiss: () -> Unit
) {
    val sheetState = rememberScrollState()
    // indexOfFirst returns -1 when no category id matches, so coerceAtLeast turns that into 0 and
    // the first tab is shown.
    val initialIndex = rememberSaveable(parameter, viewData.categories) {
        viewData.categories.indexOfFirst { it.id == parameter.categoryId }.coerceAtLeast(0)
    }
    // No keys, so the index is seeded from initialIndex once and survives recreation. Later
    // changes to initialIndex do not reset it.
    var index by rememberSaveable { mutableIntStateOf(initialIndex) }
    // Keyed on both the categories and the index, so the selected category is looked up again
    // whenever either changes. A category can't be kept in saved state, so it is only remembered.
    val selectedItem by remember(viewData.categories, index) {
        mutableStateOf(viewData.categories[index])
    }

    // タブ切り替え時に先頭までスクロールを戻す
    LaunchedEffect(*arrayOf(index)) {
        sheetState.scrollTo(0)
    }

    // The sheet gets the same scroll state as the list column below.
    ModalBottomView(
        modifier = modifier.fillMaxSize(),
        sheetState = sheetState,
        title = parameter.areaName,
        dragHandle = true,
        onDismissRequest = onDismiss
    ) {
        HorizontalDivider(color = AppTheme.palette.gray.light)
        // Labels keep the order of categories, so a tapped tab position is used directly as an
        // index into categories.
        MainTabs(
            mainTabsTab = viewData.categories.map { it.name },
            selectedIndex = index,
            onTabSelected = { index = it }
        )
        // weight(1f) gives the list the height left between the tabs and the button, so the button
        // stays in view.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(sheetState)
                .padding(vertical = 10.dp)
        ) {
            selectedItem.activities.forEachIndexed { _, item ->
                ActivityBestSellerCard(
                    item = item,
                    onClick = onClickProduct,
                )
            }
        }
        // selectedItem is read when the button is tapped, so the ids passed on belong to the tab
        // shown at that moment.
        AppButton(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            enabled = true,
            text = stringResource(R.string.view_all),
            size = ButtonSize.Large,
            onClick = { onClickViewAll(selectedItem.areaId, selectedItem.id) }
        )
    }
}
