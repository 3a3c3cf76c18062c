/*
 * Holds the composable pieces for the unavailable-coupons list: the empty-list content, a caption
 * placed above the cards, the disabled card renderer, and a sample view over three mock
 * promotions. UnavailableCouponsView passes the first three to LazyColumnByPaging.
 */
package app.ui.coupon

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.res2.StringResources
import app.typography.AppTheme
import coupon.card.CouponCard
import coupon.card.EmptyCouponList
import coupon.data.CardPromotions
import coupon.data.CouponCardViewData
import paging.rememberMockPagingItems

internal object UnavailableCouponsSingletons {
    /**
     * Used only as the empty-state content: UnavailableCouponsView passes it as emptyContent.
     */
    val headerContent: @Composable ColumnScope.() -> Unit = {
        EmptyCouponList()
    }

    /**
     * A full-width caption with 6dp horizontal and 10dp bottom padding. UnavailableCouponsView
     * adds it as a single header item only when the paged list has at least one item.
     */
    val emptyContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(StringResources.unavailable_coupons_header),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 6.dp)
                .padding(bottom = 10.dp),
            color = AppTheme.colors.subText,
            style = AppTheme.typography.subtitle,
        )
    }

    /**
     * Every card here gets isDisabled = true and no onClick. The index argument is ignored.
     */
    val itemContent: @Composable (LazyItemScope, CouponCardViewData, Int) -> Unit = { scope, item, _ ->
        with(scope) {
            CouponCard(
                couponCard = item,
                isDisabled = true
            )
        }
    }

    /**
     * Three unmodified mock promotions with default padding, all rendered disabled through
     * itemContent.
     */
    val footerContent: @Composable () -> Unit = {
        UnavailableCouponsView(
            lazyPagingItems = rememberMockPagingItems(
                samples = listOf(
                    CardPromotions.promotion(),
                    CardPromotions.promotion(),
                    CardPromotions.promotion()
                )
            )
        )
    }
}
