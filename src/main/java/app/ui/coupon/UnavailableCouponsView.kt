/*
 * Renders unavailable coupons as a paged lazy column of disabled cards. A caption header is added
 * only when items exist, and EmptyCouponList is shown otherwise.
 */
package app.ui.coupon

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import coupon.data.CouponCardViewData
import norrator.LazyColumnByPaging

@Composable
fun UnavailableCouponsView(
    modifier: Modifier = Modifier,
    bottomInset: Dp = 0.dp,
    lazyPagingItems: LazyPagingItems<CouponCardViewData>
) {
    // Keyed on lazyPagingItems, so the header builder is rebuilt only when a different paging
    // object arrives. The item-count check runs when the builder is invoked, not when it is
    // remembered.
    val headerContent = remember(lazyPagingItems) {
        addHeaderIfNotEmpty(lazyPagingItems = lazyPagingItems)
    }

    return LazyColumnByPaging(
        modifier = modifier,
        lazyPagingItems = lazyPagingItems,
        contentPadding = PaddingValues(
            start = 8.dp,
            end = 8.dp,
            top = 16.dp,
            bottom = 16.dp + bottomInset
        ),
        emptyContent = UnavailableCouponsSingletons.headerContent,
        header = headerContent,
        content = UnavailableCouponsSingletons.itemContent
    )
}

/**
 * Returns a LazyListScope builder. With an itemCount of 0 it adds nothing; with 3 it adds exactly
 * one caption item.
 */
private fun addHeaderIfNotEmpty(
    lazyPagingItems: LazyPagingItems<CouponCardViewData>
): LazyListScope.() -> Unit = {
    if (lazyPagingItems.itemCount > 0) {
        item(content = UnavailableCouponsSingletons.emptyContent)
    }
}
