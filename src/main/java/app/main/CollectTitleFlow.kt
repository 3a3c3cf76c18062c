/*
 * Mirrors the view model's route event strings into a title state by collecting them through
 * TitleSink until the flow ends or is cancelled.
 */
package app.main

import androidx.compose.runtime.MutableState
import app.benefit2.BenefitViewModel
import kotlinx.coroutines.CoroutineScope

internal class CollectTitleFlow(
    private val viewModel: BenefitViewModel,
    private val title: MutableState<String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.routeEvents.collect(TitleSink(title))
    }
}
