/*
 * Provides composable lambdas for a cart screen: two 10dp dividers for lazy list rows and a sample
 * section that drives CartContent with remembered snapshot lists seeded from SampleData. Each
 * sample list holds two copies, the second with cartId 1, so deleting id 1 removes one entry from
 * both lists. Deletion also clears every selection, and only delete and toggle change state.
 */
package app.cart3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import app.order4.SampleData
import app.typography.AppTheme

/**
 * Lambdas held in this object are built once, so callers pass the same instances on every
 * recomposition.
 */
internal object CartContentSingletons {
    /**
     * Drawn between cart items; it reads AppTheme colors, so it runs only inside composition.
     */
    val cartItemSpacerContent: @Composable LazyItemScope.() -> Unit = {
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.divider,
        )
    }
    /**
     * Same 10dp divider, kept as a separate value for use between sections.
     */
    val cartSectionSpacerContent: @Composable LazyItemScope.() -> Unit = {
        Divider(
            thickness = 10.dp,
            color = AppTheme.semanticColors.border.divider,
        )
    }

    // Sample cart content built from fixed sample data
    private val cartSectionContent: @Composable () -> Unit = {
        val items = remember { mutableStateListOf(SampleData.renbevanSample, SampleData.renbevanSample.copy(cartId = 1)) }
        val entries = remember { mutableStateListOf(SampleData.activitySample, SampleData.activitySample.copy(cartId = 1)) }
        val selectedIds = remember { mutableStateListOf<Long>() }
        val paymentMethodsGuide = listOf(
            "열차 승차권은 단독 구매가 불가하며, 장바구니에서 액티비티 상품과 함께 결제해 주세요.",
            "장바구니에 담긴 승차권은 20분 내에 결제하셔야 구매가 완료됩니다.",
            "예약 중 좌석이 실시간으로 판매될 수 있으니, 이 경우 재예약이 필요할 수 있습니다.",
            "열차와 함께 결제한 상품은 반드시 열차와 함께 취소해야 하며, 단독 취소는 불가합니다.",
        )
        val notices = listOf(
            "예약일 만료 / 판매 종료 / 매진 상품에 해당되는 경우 장바구니에서 자동으로 삭제됩니다.",
            "예약일 만료 / 판매 종료 / 매진 상품에 해당되는 경우 장바구니에서 자동으로 삭제됩니다.",
        )
        CartContent(
            paymentMethodsGuide = paymentMethodsGuide,
            notices = notices,
            selectedIds = selectedIds,
            renbevanItems = items,
            activityEntries = entries,
            onDelete = { id ->
                items.removeIf { it.cartId == id }
                entries.removeIf { it.cartId == id }
                selectedIds.clear()
            },
            onToggleSelection = { id ->
                if (selectedIds.contains(id)) {
                    // Toggling flips membership, so tapping id 1 twice leaves the list empty.
                    selectedIds.remove(id)
                } else {
                    selectedIds += id
                }
            },
            onSelect = {},
            onDeselect = {},
            onToggleAll = { _, _ -> },
        )
    }
}
