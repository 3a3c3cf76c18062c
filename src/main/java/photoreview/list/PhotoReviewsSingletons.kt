package photoreview.list

import H.K_2
import androidx.compose.runtime.Composable

object PhotoReviewsSingletons {
    /**
     * Empty lambda held in an object, so every recomposition passes the same instance.
     */
    val singletonContent: @Composable K_2.() -> Unit = {}
}
