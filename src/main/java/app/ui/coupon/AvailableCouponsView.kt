/*
 * Renders the available coupons as a paged lazy column, one CouponCard per item, with
 * EmptyCouponList when there are none.
 */
package app.ui.coupon

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import coupon.card.CouponCard
import coupon.data.CouponCardViewData
import norrator.LazyColumnByPaging

/**
 * Selection is not held here. The code is only forwarded to each card as selectedCode, and clicks
 * go to onCodeChanged. The caller must store the new code and pass it back for the selection to
 * move.
 */
@Composable
fun AvailableCouponsView(
    modifier: Modifier = Modifier,
    bottomInset: Dp = 0.dp,
    lazyPagingItems: LazyPagingItems<CouponCardViewData>,
    code: String? = null,
    onCodeChanged: ((String, String)->Unit)? = null
) {
    return LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = lazyPagingItems,
        contentPadding = PaddingValues(
            start = 8.dp,
            end = 8.dp,
            top = 16.dp,
            bottom = 16.dp + bottomInset
        ),
        emptyContent = AvailableCouponsSingletons.emptyItemContent,
        content = { item, _ ->
            CouponCard(couponCard = item, selectedCode = code, onClick = onCodeChanged)
        }
    )
}
