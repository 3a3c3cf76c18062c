/*
 * Draws one review item as a card: a thick grey band on top, then a white block listing the
 * reviewed goods, a thin rule, the review body and a row with delete and edit buttons. It holds no
 * state of its own, and every tap goes out through the callbacks. The whole white block is
 * clickable and calls onClickGoods, while images and the two buttons report through their own
 * callbacks.
 */
package qD

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.reviews.ReviewContent
import app.reviews.common.ReviewGoodsView
import app.reviews.member.my.MyReviewItem
import app.res2.StringResources
import app.typography.AppTheme
import app.ui.button.ActionButton
import app.ui.button.ActionButton2
import button.ButtonSize
import app.ui.edgetoedge.roundedRippleClickable

/**
 * The caller's modifier reaches only the outer Column; the inner layouts start from a fresh
 * Modifier, so caller padding or size never shifts the white block's own 16dp and 30dp insets.
 */
@Composable
fun MemberMyReviewsView(
    modifier: Modifier = Modifier,
    item: MyReviewItem,
    onClickGoods: () -> Unit,
    onClickImage: (url: String, index: Int) -> Unit,
    onClickDelete: () -> Unit,
    onClickEdit: () -> Unit,
) {
    // fillMaxWidth comes after the caller's modifier, so the card takes the full width left after
    // any constraints the caller set.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // spacer
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.line.normal
        )

        // content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = AppTheme.colors.white)
                .roundedRippleClickable(0.dp, onClick = onClickGoods)
                .padding(
                    horizontal = 16.dp,
                    vertical = 30.dp
                ),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The goods summary comes first, and the divider below it keeps the default thickness,
            // which sets it apart from the 10dp band above.
            ReviewGoodsView(goods = item.goods)
            Divider(
                color = AppTheme.semanticColors.line.normal
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Both edit and delete flags are always true here, and image taps pass the url and
                // index unchanged to onClickImage.
                ReviewContent(
                    review = item.review,
                    isEditable = true,
                    isDeletable = true,
                    onClickImage = onClickImage
                )

                // SpaceBetween with a single child places that child at the start, so the button
                // group sits on the left.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Delete sits left of edit, 8dp apart, and both use the small size.
                        ActionButton(
                            text = stringResource(StringResources.delete),
                            size = ButtonSize.Small,
                            onClick = onClickDelete
                        )
                        ActionButton2(
                            text = stringResource(StringResources.edit),
                            size = ButtonSize.Small,
                            onClick = onClickEdit
                        )
                    }
                }
            }
        }
    }

}
