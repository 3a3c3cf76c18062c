package activityinfo

import activity.details.header.HeaderActivityInfoView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.activity.detail.ActivityDetailHeaderViewData

/**
 * The activity's information block in the detail header: tags, name, prices, the minimum price
 * guarantee badge, ranking tags and the rating. A ranking tag is reported by its category name;
 * [onClick] receives the bottom edge of the guarantee badge once it is laid out. Ranking tags are
 * left out while the header shows auto-translated content.
 */
@Composable
fun ActivityInfoView(
    modifier: Modifier = Modifier,
    activityInfo: ActivityDetailHeaderViewData.ActivityInfo,
    showAutoTranslation: Boolean,
    onClickArea: (Long) -> Unit,
    onClickCategory: (Long, Long?) -> Unit,
    onClick: (Dp) -> Unit,
    onClickVerticalDots: () -> Unit,
    onClickRankingTag: (String) -> Unit,
    onClickReviewAvg: () -> Unit,
) {
    HeaderActivityInfoView(
        modifier = modifier,
        viewData = activityInfo,
        hideRankingTags = showAutoTranslation,
        onClickArea = onClickArea,
        onClickTag = onClickCategory,
        onChangeMinimumPriceGuaranteeHeight = onClick,
        onClickMinimumPriceGuarantee = onClickVerticalDots,
        onClickRankingTag = { rankingTag -> onClickRankingTag(rankingTag.categoryName) },
        onClickAvg = onClickReviewAvg,
    )
}
