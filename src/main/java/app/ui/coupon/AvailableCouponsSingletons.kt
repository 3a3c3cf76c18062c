/*
 * Holds composable lambdas for the available-coupons list. One is the content shown when the list
 * is empty. The other renders AvailableCouponsView over three mock promotions and keeps the
 * selected code in its own state.
 */
package app.ui.coupon

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import coupon.card.EmptyCouponList
import coupon.data.CardPromotions
import paging.rememberMockPagingItems

internal object AvailableCouponsSingletons {
    val emptyItemContent: @Composable ColumnScope.() -> Unit = {
        EmptyCouponList()
    }

    /**
     * Each click stores the first callback argument and drops the second, so the matching card
     * comes back as selected on the next recomposition.
     */
    val stateHolderContent: @Composable (() -> Unit) = {
        var selectedCode by remember {
            mutableStateOf<String?>(value = null)
        }

        AvailableCouponsView(
            bottomInset = 0.dp,
            lazyPagingItems = rememberMockPagingItems(
                samples = listOf(
                    CardPromotions.promotion().copy("1"),
                    CardPromotions.promotion().copy("2"),
                    CardPromotions.promotion().copy("3")
                )
            ),
            code = selectedCode,
            onCodeChanged = { code, _ -> selectedCode = code }
        )
    }
}
