/*
 * Suspending callable that hands the captured orders to the view model repository's sendAnalytics
 * when it is invoked.
 */
package app.cart2

import app.data.CartRepository
import kotlinx.coroutines.CoroutineScope

internal class SaveCartSuspendLambda(private val viewModel: CartViewModel,private val orders: List<CartRepository.Order>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.repository.sendAnalytics(orders)
    }
}
